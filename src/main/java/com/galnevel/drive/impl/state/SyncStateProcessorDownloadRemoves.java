/*
 * Removes rows through the context, then moves to DONE, which saves state and ends the run.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorDownloadRemoves implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        syncCtx.removeRows();

        syncCtx.setNextState(EnumDriveSheetSyncState.DONE, true);
    }
}
