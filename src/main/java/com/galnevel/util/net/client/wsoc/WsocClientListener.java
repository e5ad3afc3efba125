/*
 * Receives the WebSocket events for one connection attempt and passes them to its WsocClientBase.
 * onOpen publishes the socket and cancels any pending reconnect. Text fragments are joined and
 * handed to onTextFrame. Close and error events cancel the timers, notify the session and schedule
 * a reconnect. Any incoming activity sets showConnectException back to true, so the next connect
 * failure is logged again.
 */
package com.galnevel.util.net.client.wsoc;

import com.galnevel.util.AppLog;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import org.asynchttpclient.ws.WebSocket;
import org.asynchttpclient.ws.WebSocketListener;

class WsocClientListener implements WebSocketListener {

    public static final AppLog   LOG = new AppLog(WsocClientListener.class);

    WsocClientBase session;

    /**
     * Collects non-final text fragments; it is null when no fragmented message is in progress.
     */
    private StringBuilder textFrameBuff;

    /**
     * True from onOpen until the first close or error, so onError reports its own close only for a
     * connection that had opened.
     */
    private volatile boolean isOpen;

    public WsocClientListener(WsocClientBase session) {
        this.session = session;
    }

    @Override
    public void onBinaryFrame(byte[] bytes, boolean finalFragment, int rsv) {
        throw new WsocClientException("Support for binary frames not implemented");
    }

    /**
     * The timers are cancelled before the session callback runs, so neither fires during it. Then
     * a reconnect is scheduled, which does nothing if reconnect is off or the client is closed.
     */
    @Override
    public void onClose(WebSocket websocket, int code, String reason) {
        textFrameBuff = null;
        session.cancelReconnect();
        session.cancelPing();
        session.onClose(code, reason);
        session.scheduleReconnect();
        isOpen = false;
    }

    @Override
    public void onError(Throwable t) {
        // This branch only affects debug logging. Timeouts, connection resets and other errors set
        // showConnectException back to true. A ConnectException is logged once and then stays
        // silent until something sets the flag again, so a server that stays down does not fill
        // the log on every retry.
        if (LOG.isDebugEnabled()) {
            if (t instanceof TimeoutException) {
                LOG.debug("!! OnError, timeout, clientId = %s", session.clientId);
                session.showConnectException = true;
            }
            else {
                String message = t.getMessage();
                if ("Connection reset".equals(message)) {
                    LOG.debug("!! OnError, connection reset, clientId = %s", session.clientId);
                    session.showConnectException = true;
                }
                else if (t instanceof ConnectException) {
                    if (session.showConnectException) {
                        LOG.debug("!! OnError, %s, clientId = %s", t.getMessage(), session.clientId);
                        session.showConnectException = false;
                    }
                }
                else {
                    LOG.debug(t, "!! OnError, clientId = %s", session.clientId);
                    session.showConnectException = true;
                }
            }
        }
        session.cancelReconnect();
        session.cancelPing();
        // doClose clears the session's socket before onClose runs, so isOpen() already reports
        // false inside the callback.
        session.doClose();
        // Only a connection that reached onOpen gets a made-up onClose with code 500; a failed
        // connect attempt goes straight to scheduling the reconnect.
        if (isOpen) {
            session.onClose(HttpResponseStatus.INTERNAL_SERVER_ERROR.code(), "Closing connection, error message = " + t.getMessage());
            isOpen = false;
        }
        session.scheduleReconnect();
    }

    @Override
    public void onOpen(WebSocket websocket) {
        session.showConnectException = true;
        // The socket is published before the session's onOpen, so that callback can send right
        // away.
        session.webSocket = websocket;
        session.cancelReconnect();
        session.onOpen();
        isOpen = true;
    }

    @Override
    public void onPingFrame(byte[] bytes) {
        session.showConnectException = true;
        if (LOG.isTraceEnabled()) {
            LOG.trace("<> OnPingFrame, clientId = %s", session.clientId);
        }
    }

    @Override
    public void onPongFrame(byte[] bytes) {
        session.showConnectException = true;
        if (LOG.isTraceEnabled()) {
            LOG.trace("<> OnPongFrame, clientId = %s", session.clientId);
        }
    }

    @Override
    public void onTextFrame(String payload, boolean finalFragment, int rsv) {
        session.showConnectException = true;

        // For example, the fragments "ab" and "cd" (not final) followed by "ef" (final) are
        // delivered once, as "abcdef"; an unfragmented frame skips the buffer.
        if (finalFragment) {
            StringBuilder buff = textFrameBuff;
            if (buff != null) {
                buff.append(payload);
                payload = buff.toString();
            }
            textFrameBuff = null;
            // A failure in the handler is logged together with the payload and swallowed, so it
            // does not propagate out of this callback.
            try {
                session.onTextFrame(payload);
            }
            catch (Throwable t) {
                LOG.error(t, "!! Message handler failed for text frame, clientId = %s, payload = %s", session.clientId, payload);
            }
        }
        else {
            if (textFrameBuff == null) {
                // Sized to the first fragment; it grows as later fragments are appended.
                textFrameBuff = new StringBuilder(payload.length());
            }
            textFrameBuff.append(payload);
        }
    }
}
