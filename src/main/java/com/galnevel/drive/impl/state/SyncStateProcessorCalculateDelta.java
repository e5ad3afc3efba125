package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorCalculateDelta implements ISyncStateProcessor {

  @Override
  public void execute(SyncCtx<?, ?> syncCtx) {
    // Any delta starts the upload chain: removes, updates, inserts, then a fresh server check.
    boolean hasDelta = syncCtx.calculateDelta();

    if (hasDelta) {
      // Comparison is by reference, so equal but distinct state objects count as changed and lead
      // to a download.
      syncCtx.setNextState(EnumDriveSheetSyncState.UPLOAD_REMOVES, true);
    } else if (syncCtx.getLatestState() == syncCtx.getLastSyncState()) {
      // server no update, local no update

      syncCtx.setNextState(EnumDriveSheetSyncState.DONE, true);
    } else {
      // local no update but local version != server version

      syncCtx.setNextState(EnumDriveSheetSyncState.DOWNLOAD_UPSERTS, true);
    }
  }
}
