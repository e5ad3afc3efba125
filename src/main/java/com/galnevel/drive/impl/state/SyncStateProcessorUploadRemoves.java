/*
 * Uploads removals, then moves to UPLOAD_UPDATES, which gives the upload order removes, updates,
 * inserts.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorUploadRemoves implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        syncCtx.processUploadRemoves();

        syncCtx.setNextState(EnumDriveSheetSyncState.UPLOAD_UPDATES, true);
    }
}
