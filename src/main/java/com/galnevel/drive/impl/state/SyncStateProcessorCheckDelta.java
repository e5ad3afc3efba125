package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorCheckDelta implements ISyncStateProcessor {
    @Override
    public void execute(SyncCtx<?, ?> syncCtx) {
        // Only a delta triggers CALCULATE_DELTA; otherwise this chooses DONE or a download without
        // uploading.
        boolean hasDelta = syncCtx.checkDelta();

        if (hasDelta) {
            // The same reference comparison is used here as in CalculateDelta.
            syncCtx.setNextState(EnumDriveSheetSyncState.CALCULATE_DELTA, true);
        } else if (syncCtx.getLatestState() == syncCtx.getLastSyncState()) {
            // server no update, local no update

            syncCtx.setNextState(EnumDriveSheetSyncState.DONE, true);
        } else {
            // local no update but local version != server version
            syncCtx.setNextState(EnumDriveSheetSyncState.DOWNLOAD_UPSERTS, true);
        }
    }
}
