/*
 * Final step: saves the sync state, then sets a null state so execute stops.
 */
package com.galnevel.drive.impl.state;

class SyncStateProcessorDone implements ISyncStateProcessor {

  @Override
  public void execute(SyncCtx<?, ?> syncCtx) {
    syncCtx.saveState();

    // flag to end pipline
    syncCtx.setNextState(null, true);
  }
}
