/*
 * Downloads upserted rows through the context, then hands over to DOWNLOAD_REMOVES, so upserts are
 * applied before any rows are removed.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorDownloadUpserts implements ISyncStateProcessor {

  @Override
  public void execute(SyncCtx<?, ?> syncCtx) {
    syncCtx.downloadUpserts();

    // next state = download removes
    syncCtx.setNextState(EnumDriveSheetSyncState.DOWNLOAD_REMOVES, true);
  }
}
