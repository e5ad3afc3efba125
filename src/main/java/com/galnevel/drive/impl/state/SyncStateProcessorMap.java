/*
 * Maps each sync state to one shared processor instance; SyncCtx.execute uses it to pick the step
 * to run.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

import java.util.Map;

public final class SyncStateProcessorMap {

  /**
   * Map.of makes the table immutable, throws on duplicate keys when the class loads, and returns
   * null for an unmapped state. Processors have no fields, so one shared instance per state
   * carries no per-run data.
   */
  private static final Map<EnumDriveSheetSyncState, ISyncStateProcessor> MAP =
    Map.of(
      EnumDriveSheetSyncState.INIT, new SyncStateProcessorInit(),
      EnumDriveSheetSyncState.CHECK_LATEST_STATE, new SyncStateProcessorCheckServerState(),
      EnumDriveSheetSyncState.CHECK_DELTA, new SyncStateProcessorCheckDelta(),
      EnumDriveSheetSyncState.CALCULATE_DELTA, new SyncStateProcessorCalculateDelta(),
      EnumDriveSheetSyncState.UPLOAD_REMOVES, new SyncStateProcessorUploadRemoves(),
      EnumDriveSheetSyncState.UPLOAD_UPDATES, new SyncStateProcessorUploadUpdates(),
      EnumDriveSheetSyncState.UPLOAD_INSERTS, new SyncStateProcessorUploadInserts(),
      EnumDriveSheetSyncState.DOWNLOAD_UPSERTS, new SyncStateProcessorDownloadUpserts(),
      EnumDriveSheetSyncState.DOWNLOAD_REMOVES, new SyncStateProcessorDownloadRemoves(),
      EnumDriveSheetSyncState.DONE, new SyncStateProcessorDone()
    );


  /**
   * A null state throws NullPointerException, because Map.of maps reject null lookups.
   */
  public static ISyncStateProcessor get(EnumDriveSheetSyncState state) {
    return MAP.get(state);
  }
}
