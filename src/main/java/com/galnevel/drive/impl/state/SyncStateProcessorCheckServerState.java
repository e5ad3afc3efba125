/*
 * Refreshes the latest state, then decides whether the run stops, moves to the bidirectional delta
 * steps or downloads server changes.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorCheckServerState implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        syncCtx.checkLatestState();

        EnumDriveSheetSyncState nextState;
        // With no latest state the run ends without creating a progress state.
        if (syncCtx.getLatestState() == null) {
            nextState = EnumDriveSheetSyncState.DONE;
        } else {
            // Created before setNextState so that the call below can record and save it.
            syncCtx.initProgressState();

            if (syncCtx.isBiDirectionalSyncEnabled()) {
                nextState = EnumDriveSheetSyncState.CHECK_DELTA;
            } else {
                // server no update, local has no update
                if (syncCtx.getLatestState() == syncCtx.getLastSyncState()) {
                    nextState = EnumDriveSheetSyncState.DONE;
                } else {
                    // server has update, local has no update
                    nextState = EnumDriveSheetSyncState.DOWNLOAD_UPSERTS;
                }
            }
        }
        syncCtx.setNextState(nextState, true);
    }
}
