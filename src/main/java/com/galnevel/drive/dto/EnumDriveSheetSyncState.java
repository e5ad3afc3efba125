/*
 * Steps of a spreadsheet sync run, held as the current step of a DriveSheetImportProgressState.
 */
package com.galnevel.drive.dto;

public enum EnumDriveSheetSyncState {
    INIT,
    CHECK_LATEST_STATE,
    CHECK_DELTA,
    CALCULATE_DELTA,
    UPLOAD_REMOVES,
    UPLOAD_UPDATES,
    UPLOAD_INSERTS,
    DOWNLOAD_UPSERTS,
    DOWNLOAD_REMOVES,
    DONE,
}
