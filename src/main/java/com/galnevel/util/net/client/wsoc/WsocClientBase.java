/*
 * Base class for a WebSocket client that can reconnect on its own. open() sends an HTTP GET
 * upgrade through the shared async HTTP client and blocks until the handshake ends. Each attempt
 * gets a new WsocClientListener, which stores the socket in webSocket and passes frames and close
 * events to the abstract callbacks. Subclasses supply the URL rewrite, text handling, close
 * handling and ping sending. When reconnectFreq is positive, close and error events start a timer
 * that moves to the next URL and calls open() again on a worker thread. Once close() has run, the
 * closed flag stops all scheduling and makes later public calls throw.
 */
package com.galnevel.util.net.client.wsoc;

import com.galnevel.util.AppLog;
import com.galnevel.util.net.client.http.HttpClient;
import com.galnevel.util.plus.ThreadPlus;
import com.galnevel.util.plus.TimerPlus;

import io.netty.util.Timeout;
import io.netty.util.concurrent.Future;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.assertj.core.api.Assertions;
import org.asynchttpclient.BoundRequestBuilder;
import org.asynchttpclient.netty.ws.NettyWebSocket;
import org.asynchttpclient.ws.WebSocket;
import org.asynchttpclient.ws.WebSocketUpgradeHandler;

public abstract class WsocClientBase {

    /**
     * Shared across all instances, so each client gets a distinct, increasing id starting at 1,
     * which the log messages here include.
     */
    private static final AtomicLong CLIENT_ID = new AtomicLong();
    protected final AppLog LOG = new AppLog(this.getClass());
    public final long           clientId = CLIENT_ID.incrementAndGet();
    public final long           pingFreq;
    public final long           reconnectFreq;
    public final boolean        reconnect;

    /**
     * Set when a reconnect is scheduled; cleared only after an open() whose upgrade request
     * completes without throwing.
     */
    volatile boolean    reconnecting;
    /**
     * When true, open() logs one "Reconnecting" debug line and clears it; onOpen also clears it.
     */
    volatile boolean    reconnectingLog;
    /**
     * Written by the listener's onOpen and set to null by doClose. Readers copy it into a local
     * first, so a concurrent null cannot arrive between the null check and the use.
     */
    volatile WebSocket  webSocket;
    /**
     * Set by close() and never reset, so a closed client cannot be reopened.
     */
    private  boolean    closed;
    private volatile Timeout pingTimeout;
    private volatile Timeout reconnectTimeout;

    private final WsocClientUrls    urls;
    /**
     * The listener uses this to log a ConnectException only once, until an open, a frame or
     * another kind of error sets it back to true.
     */
    boolean              showConnectException = true;

    public WsocClientBase(WsocClientUrls urls, long pingFreq, long reconnectFreq) {
        Assertions.assertThat(urls).as("Urls cannot be null").isNotNull();

        this.urls           = urls;
        // A zero or negative reconnectFreq turns reconnecting off: open() then throws on failure,
        // and scheduleReconnect does nothing.
        this.reconnect      = reconnectFreq > 0;
        this.pingFreq       = pingFreq;
        this.reconnectFreq  = reconnectFreq;
    }

    public final String getUrl() {
        return urls.getUrl();
    }

    public final boolean isOpen() {
        WebSocket ws = webSocket;
        return ws != null && ws.isOpen();
    }

    /**
     * Throws if already closed. Both timers are cancelled before the close frame is sent, so
     * neither can start an open() or a ping on a client that is shutting down.
     */
    public void close() {
        checkClosed();
        closed = true;

        cancelReconnect();
        cancelPing();
        doClose();
    }

    /**
     * Feeds a SocketTimeoutException into the socket's error path, so the registered listener's
     * onError closes the socket, reports onClose if it was open, and schedules a reconnect.
     */
    protected void closeOnTimeout() {
        if (webSocket != null) {
            ((NettyWebSocket) webSocket).onError(new SocketTimeoutException("No activity on socket"));
        }
    }

    public final void open() {
        checkClosed();
        String url = getUrl();
        // The check looks at the live socket, so a client whose socket has dropped can be opened
        // again.
        if (isOpen()) {
            throw new WsocClientException("Already open, url = " + url);
        }
        // Cancels the pending timers so that a timer set before this call cannot start a second
        // open.
        cancelReconnect();
        cancelPing();
        try {
            if (reconnectingLog && LOG.isDebugEnabled()) {
                LOG.debug("<> Reconnecting, clientId = %s", clientId);
                reconnectingLog = false;
            }
            // A new listener for each attempt, so its fragment buffer and open flag start empty
            // for every connection.
            WsocClientListener handler = new WsocClientListener(this);
            WebSocketUpgradeHandler wsocUpgradeHandler = new WebSocketUpgradeHandler.Builder().
                                                        addWebSocketListener(handler).
                                                        build();
            url = onPrepareUrl(url);
                    
            BoundRequestBuilder   getRequest = HttpClient.client.prepareGet(url);
            // Blocks until the upgrade succeeds or fails; the socket itself reaches webSocket
            // through the listener's onOpen.
            getRequest.execute(wsocUpgradeHandler).get();
            reconnecting = false;
        }
        catch (Exception ignore) {
            if (!reconnect) {
                throw new WsocClientException("While opening, url = " + url, ignore);
            }
        }
    }

    /**
     * Throws WsocClientException rather than queuing when the socket is not open; the returned
     * future completes when the frame is written.
     */
    public final Future<Void> send(String envelop) {
        checkClosed();
        WebSocket ws = webSocket;
        if (ws != null && ws.isOpen()) {
            return ws.sendTextFrame(envelop);
        }
        throw new WsocClientException("Websocket not open");
    }

    protected abstract String onPrepareUrl(String url);

    // Callbacks

    protected abstract void onClose(int code, String reason);

    protected void onOpen() {
        reconnectingLog = false;
    }

    protected abstract void onTextFrame(String envelop);

    // Ping ...

    protected abstract void onSendPing();

    protected final void schedulePing() {
        if (closed) {
            return;
        }
        cancelPing();
        // A one-shot timer after pingFreq. Each tick either pings an open socket or starts a
        // reconnect, and the finally block reschedules on a worker thread. Pinging therefore
        // continues until close() sets closed, which stops it at the check above.
        pingTimeout = TimerPlus.newTimeout(timeout -> {
            try {
                timeout.cancel();
                if (this.isOpen()) {
                    onSendPing();
                }
                else {
                    reconnect();
                }
            }
            catch (Exception e) {
                LOG.error(e, "Exception while sending ping to clientId = %s", clientId);
            }
            finally {
                ThreadPlus.execute(this::schedulePing);
            }
        }, pingFreq);
    }

    /**
     * Cancels a ping timer that is still pending and clears the reference; calling it when nothing
     * is pending does nothing.
     */
    void cancelPing() {
        Timeout timeout = pingTimeout;
        if (timeout != null) {
            if (!timeout.isExpired() && !timeout.isCancelled()) {
                timeout.cancel();
            }
        }
        pingTimeout = null;
    }

    // Reconnect ...

    void cancelReconnect() {
        Timeout timeout = reconnectTimeout;
        if (timeout != null) {
            if (!timeout.isExpired() && !timeout.isCancelled()) {
                timeout.cancel();
            }
        }
        reconnectTimeout = null;
    }

    /**
     * Sends a close frame and waits until it is written, ignoring any failure. webSocket is always
     * cleared, so isOpen() reports false afterwards.
     */
    void doClose() {
        try {
            if (isOpen()) {
                WebSocket ws = webSocket;
                if (ws != null) {
                    ws.sendCloseFrame().await();
                }
            }
        }
        catch (Exception ignore) {}
        finally {
            webSocket = null;
        }
    }

    /**
     * Moves to the next URL first, so each retry goes to the next endpoint in turn. For example,
     * with urls a and b, a failure on a retries on b, and a failure on b retries on a. The
     * previous timer is cancelled, so only the latest one remains.
     */
    void scheduleReconnect() {
        if (reconnect && !closed) {

            urls.next();

            if (!reconnecting) {
                reconnecting = true;
            }
            cancelReconnect();
            reconnectTimeout = TimerPlus.newTimeout(timeout -> {
                timeout.cancel();
                reconnect();
            }, reconnectFreq);
        }
    }

    // Internal ...

    private void checkClosed() {
        if (closed) {
            throw new WsocClientException("Client closed");
        }
    }

    /**
     * Runs open() on a worker thread instead of the timer thread, because open() blocks until the
     * handshake ends.
     */
    private void reconnect() {
        ThreadPlus.execute(this::open);
    }
}
