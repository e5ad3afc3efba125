/*
 * Starts every run: initialises the context, then resumes from a saved progress state or, when
 * there is none, begins at CHECK_LATEST_STATE.
 */
package com.galnevel.drive.impl.state;

import com.galnevel.drive.dto.EnumDriveSheetSyncState;

class SyncStateProcessorInit implements ISyncStateProcessor {

  @Override
  public void execute(SyncCtx<?, ?> syncCtx) {
    syncCtx.init();

    ISyncProgressState inProgressState = syncCtx.getInProgressState();

    EnumDriveSheetSyncState resumeState = inProgressState != null && inProgressState.getState() != EnumDriveSheetSyncState.INIT
      ? inProgressState.getState() : EnumDriveSheetSyncState.CHECK_LATEST_STATE;

    // When resuming past the server check, latest state is loaded here because that step is
    // skipped.
    if (inProgressState != null && resumeState != EnumDriveSheetSyncState.CHECK_LATEST_STATE) {
      syncCtx.checkLatestState();
    }

    // next state = saved progress state, or check latest state
    syncCtx.setNextState(resumeState, true);
  }
}
