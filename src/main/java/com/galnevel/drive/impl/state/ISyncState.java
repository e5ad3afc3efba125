/*
 * Empty marker type that bounds the STATE objects SyncCtx stores and compares.
 */
package com.galnevel.drive.impl.state;

public interface ISyncState {
}
