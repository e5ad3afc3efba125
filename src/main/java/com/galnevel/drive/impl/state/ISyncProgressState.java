/*
 * Progress record: SyncCtx writes each next step into it, and SyncStateProcessorInit resumes a run
 * from its state.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

public interface ISyncProgressState {
    void setProgressState(EnumDriveSheetSyncState syncState);

    EnumDriveSheetSyncState getState();
}
