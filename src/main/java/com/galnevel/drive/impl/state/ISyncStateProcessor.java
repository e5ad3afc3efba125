/*
 * One pipeline step: it does its work on the context, then picks the next state.
 */
package com.galnevel.drive.impl.state;

public interface ISyncStateProcessor {
    void execute(SyncCtx<?, ?> syncCtx);
}
