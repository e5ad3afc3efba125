/*
 * Records the progress of one spreadsheet sync run. It holds the server spreadsheet state the run
 * started from, the current step, a set of modified partition key pairs, two top-offset strings
 * and three upload flags. A run begins with init, which sets every step-specific field to null or
 * false. Callers then move through steps with changeState and fill the other fields through
 * setters. The class extends GsonDto, and Lombok @Getter supplies a reader for each field.
 */
package com.galnevel.drive.dto;

import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import com.galnevel.drive.impl.state.ISyncProgressState;
import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.tuple.Tuple2;
import lombok.Getter;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public final class DriveSheetImportProgressState extends GsonDto implements ISyncProgressState {
    /**
     * Builds a fresh run at INIT for the given server state. No partition set exists yet, so
     * remove must not be called until setModifiedPartitionSet has assigned one.
     */
    public static DriveSheetImportProgressState init(SigEntSpreadsheetState serverSpreadsheetState) {
        return new DriveSheetImportProgressState(
                serverSpreadsheetState,
                EnumDriveSheetSyncState.INIT,
                null,
                null,
                null,
                false,
                false,
                false
        );
    }

    /**
     * Works as a compare-and-set on the step: the move happens only when the current step equals
     * from, and otherwise the state is left untouched. For example, changeState(CHECK_DELTA,
     * CALCULATE_DELTA) does nothing while the run is at INIT, and the caller is not told whether
     * it moved.
     */
    public void changeState(EnumDriveSheetSyncState from, EnumDriveSheetSyncState to) {
        if (getProgressState() != from) {
            return;
        }
        setProgressState(to);
    }

    public void remove(Tuple2<String, String> tuple2) {
        modifiedPartitionSet.remove(tuple2);
    }

    /**
     * Satisfies ISyncProgressState with the same value getProgressState returns, so interface
     * callers and direct callers see one step.
     */
    @Override
    public EnumDriveSheetSyncState getState() {
        return progressState;
    }

    @Nullable
    @Getter
    private SigEntSpreadsheetState serverSpreadsheetState;

    @Nullable
    @Getter
    private EnumDriveSheetSyncState progressState;

    /**
     * Holds pairs of strings and is null until assigned; the set is stored as given, so removals
     * act on the caller's own set.
     */
    @Getter
    @Nullable
    private Set<Tuple2<String, String>> modifiedPartitionSet;

    @Nullable
    @Getter
    private String lastSyncedTopOffset;

    @Nullable
    @Getter
    private String lastSyncedRemoveTopOffset;

    /**
     * These three flags start false in init and change only through their setters.
     */
    @Getter
    private boolean hasUploadRemoves;

    @Getter
    private boolean hasUploadUpdates;

    @Getter
    private boolean hasUploadInserts;

    public void setServerSpreadsheetState(@Nullable SigEntSpreadsheetState serverSpreadsheetState) {
        this.serverSpreadsheetState = serverSpreadsheetState;
    }

    @Override
    public void setProgressState(@Nullable EnumDriveSheetSyncState progressState) {
        this.progressState = progressState;
    }

    public void setModifiedPartitionSet(@Nullable Set<Tuple2<String, String>> modifiedPartitionSet) {
        this.modifiedPartitionSet = modifiedPartitionSet;
    }

    public void setLastSyncedTopOffset(@Nullable String lastSyncedTopOffset) {
        this.lastSyncedTopOffset = lastSyncedTopOffset;
    }

    public void setLastSyncedRemoveTopOffset(@Nullable String lastSyncedRemoveTopOffset) {
        this.lastSyncedRemoveTopOffset = lastSyncedRemoveTopOffset;
    }

    public DriveSheetImportProgressState(@Nullable SigEntSpreadsheetState serverSpreadsheetState,
                                         @Nullable EnumDriveSheetSyncState progressState,
                                         @Nullable Set<Tuple2<String, String>> modifiedPartitionSet,
                                         @Nullable String lastSyncedTopOffset,
                                         @Nullable String lastSyncedRemoveTopOffset,
                                         boolean hasUploadRemoves,
                                         boolean hasUploadUpdates,
                                         boolean hasUploadInserts) {
        this.serverSpreadsheetState = serverSpreadsheetState;
        this.progressState = progressState;
        this.modifiedPartitionSet = modifiedPartitionSet;
        this.lastSyncedTopOffset = lastSyncedTopOffset;
        this.lastSyncedRemoveTopOffset = lastSyncedRemoveTopOffset;
        this.hasUploadRemoves = hasUploadRemoves;
        this.hasUploadUpdates = hasUploadUpdates;
        this.hasUploadInserts = hasUploadInserts;
    }

    public void setHasUploadRemoves(boolean hasUploadRemoves) {
        this.hasUploadRemoves = hasUploadRemoves;
    }

    public void setHasUploadUpdates(boolean hasUploadUpdates) {
        this.hasUploadUpdates = hasUploadUpdates;
    }

    public void setHasUploadInserts(boolean hasUploadInserts) {
        this.hasUploadInserts = hasUploadInserts;
    }
}
