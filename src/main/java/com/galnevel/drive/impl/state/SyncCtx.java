/*
 * Holds one sync run's data and drives it as a state machine: execute starts at the INIT processor
 * and keeps running whichever processor is mapped to the current state. Each processor calls the
 * abstract hooks here and then setNextState. Subclasses supply the hooks and the STATE and
 * PROGRESS_STATE objects, which processors read back through the getters.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

public abstract class SyncCtx<STATE extends ISyncState, PROGRESS_STATE extends ISyncProgressState> {
    private STATE latestState;
    /**
     * Processors compare latestState with this by reference (==), so only the same object, or both
     * null, counts as no change.
     */
    private STATE lastSyncState;
    private PROGRESS_STATE inProgressState;
    /**
     * Current pipeline step; null makes execute stop.
     */
    private EnumDriveSheetSyncState state;

    /**
     * Stores toState, copies it into the in-progress object when one exists, and persists it
     * through saveProgressState if updateDb is set; a null toState is stored but never copied or
     * saved.
     */
    public void setNextState(EnumDriveSheetSyncState toState, boolean updateDb) {
        this.state = toState;

        if (this.state == null) {
            return;
        }

        if (this.getInProgressState() != null) {
            this.getInProgressState().setProgressState(toState);

            if (updateDb) {
                this.saveProgressState();
            }
        }
    }

    public abstract void saveProgressState();

    // runs processors from INIT until a processor sets the next state to null
    public final void execute() {
        ISyncStateProcessor statProcessor = this.getStateProcessor(EnumDriveSheetSyncState.INIT);

        while (statProcessor != null) {
            statProcessor.execute(this);

            // The null check has to come first because a Map.of map throws on get(null); a state
            // with no mapped processor also returns null and ends the loop.
            statProcessor = this.getState() == null ? null : this.getStateProcessor(this.getState());
        }
    }


    private ISyncStateProcessor getStateProcessor(EnumDriveSheetSyncState state) {
        return SyncStateProcessorMap.get(state);
    }

    public abstract void init();

    public abstract void checkLatestState();

    public abstract void initProgressState();

    public abstract boolean checkDelta();

    public abstract boolean calculateDelta();

    public abstract void processUploadRemoves();

    public abstract void processUploadUpdates();

    public abstract void processUploadInserts();

    public abstract void downloadUpserts();

    public abstract void removeRows();

    public abstract void saveState();

    public abstract boolean isBiDirectionalSyncEnabled();

    public STATE getLatestState() {
        return this.latestState;
    }

    public STATE getLastSyncState() {
        return this.lastSyncState;
    }

    public PROGRESS_STATE getInProgressState() {
        return this.inProgressState;
    }


    public EnumDriveSheetSyncState getState() {
        return this.state;
    }


    protected void setLatestState(STATE latestState) {
        this.latestState = latestState;
    }

    protected void setLastSyncState(STATE lastSyncState) {
        this.lastSyncState = lastSyncState;
    }

    protected void setInProgressState(PROGRESS_STATE inProgressState) {
        this.inProgressState = inProgressState;
    }

}
