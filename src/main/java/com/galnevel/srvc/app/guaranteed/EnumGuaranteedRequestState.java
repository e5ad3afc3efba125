/*
 * States a guaranteed request passes through between download and acknowledgement.
 */
package com.galnevel.srvc.app.guaranteed;

public enum EnumGuaranteedRequestState {
    init,
    markReadInProgress,
    markRead,
    markReadFailed,
    ready,
    executionInProgress,
    executed,
    ackInProgress
}
