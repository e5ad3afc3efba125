/*
 * Uploads inserted rows, then loops back to CHECK_LATEST_STATE so the server state is read again
 * after the uploads.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorUploadInserts implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        syncCtx.processUploadInserts();

        syncCtx.setNextState(EnumDriveSheetSyncState.CHECK_LATEST_STATE, true);
    }
}
