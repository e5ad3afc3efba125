/*
 * Uploads updates, then moves to UPLOAD_INSERTS, so this step sits between the removal and insert
 * uploads.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorUploadUpdates implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        syncCtx.processUploadUpdates();

        syncCtx.setNextState(EnumDriveSheetSyncState.UPLOAD_INSERTS, true);
    }
}
