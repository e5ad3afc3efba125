/*
 * Lifecycle stages of a WebConnection, kept in its connState field and shown in debug output.
 */
package com.galnevel.util.net.server.impl;

public enum WebConnectionState {
    channelCreated,
    channelEngaged,
    channelError,
    channelFirstRead,
    channelPreSession,
    channelRegistered,
    channelUncaughtException,
    fileSessionStart,
    hookSessionStart,
    rpcSessionStart
}
