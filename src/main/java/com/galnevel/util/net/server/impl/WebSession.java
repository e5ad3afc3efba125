/*
 * Base for one HTTP session bound to a Netty channel context and a WebConnection. Subclasses read
 * requests and answer through the write, error and reuse helpers, which all go through ctx or
 * conn, so both must be set before any of them is called. markEngaged and userEventTriggered share
 * an idle counter: three counted idle events close the channel, and any engaged activity sets the
 * counter back to zero.
 */
package com.galnevel.util.net.server.impl;

import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonDto;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WebSession {
    /**
     * Idle events counted since the last activity; an AtomicInteger, so increments and resets need
     * no extra locking.
     */
    private final AtomicInteger pongCount = new AtomicInteger();
    public static final int CONST_WEB_SERVER_MAX_PONG_COUNT = 3;
    /**
     * Set when the session object is built; markEngaged copies it into conn.engageTime.
     */
    public final Date startTime = new Date();
    protected final AppLog LOG = new AppLog(getClass());
    protected ChannelHandlerContext ctx;
    protected WebConnection conn;
    private boolean inactive;

    public void close() {
        if (LOG.isTraceEnabled()) {
            LOG.trace(">< Close, %s", conn.toDebug());
        }
        ctx.close();
    }

    public final String getSessionId() {
        return conn.getSessionId();
    }

    public boolean isFile() {
        return false;
    }

    public final boolean isInactive() {
        return inactive;
    }

    public boolean isRpc() {
        return false;
    }

    public boolean isHook() {
        return false;
    }

    /**
     * Runs once the write behind future completes: with keepAlive the connection is handed back
     * for the next request through conn.reuseConnection, otherwise Netty's CLOSE listener closes
     * the channel.
     */
    public void reuseConnection(boolean keepAlive, ChannelFuture future) {
        if (keepAlive)
            future.addListener(future1 -> conn.reuseConnection());
        else
            future.addListener(ChannelFutureListener.CLOSE);
    }

    public final void sendError(HttpResponseStatus status, String errMsg) {
        conn.sendError(ctx, status, errMsg);
    }

    public final void sendErrorCouldNotDecode() {
        conn.sendErrorCouldNotDecode(ctx);
    }

    /**
     * Queues the message without flushing, so it is not sent until writeAndFlush or a later flush.
     */
    public final ChannelFuture write(HttpResponse msg) {
        return ctx.write(msg);
    }

    public final ChannelFuture writeAndFlush(FullHttpResponse jsonResp) {
        return ctx.writeAndFlush(jsonResp);
    }

    /**
     * Only records that the channel went inactive; the engaged argument is not used here.
     */
    protected void channelInactive(boolean engaged) {
        inactive = true;
    }

    /**
     * The state and engageTime change only on the first engage, so engageTime holds the session's
     * creation time, not the time of this call.
     */
    protected final void markEngaged() {
        resetPongCount();
        if (conn.connState != WebConnectionState.channelEngaged) {
            conn.engageTime = startTime.getTime();
            conn.connState = WebConnectionState.channelEngaged;
        }
    }

    protected final void resetPongCount() {
        pongCount.set(0);
    }

    protected void sendError(HttpResponseStatus status, GsonDto errDto) {
        conn.sendError(ctx, status, errDto);
    }

    /**
     * When engaged, only READER_IDLE events count; otherwise every idle event counts. Example:
     * three READER_IDLE events with no content between them take the counter to 1, 2, then 3, and
     * the third closes the channel; content in between calls markEngaged and restarts the count at
     * 0.
     */
    protected void userEventTriggered(ChannelHandlerContext ctx, IdleStateEvent e, boolean channelEngaged) {
        if (channelEngaged) {
            if (e.state() == IdleState.READER_IDLE) {
                if (pongCount.incrementAndGet() >= CONST_WEB_SERVER_MAX_PONG_COUNT) {
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("!! UserEventTriggered, closing context, event = READER_IDLE, %s", conn.toDebug());
                    }
                    resetPongCount();
                    close();
                }
            }
        } else {
            if (pongCount.incrementAndGet() >= CONST_WEB_SERVER_MAX_PONG_COUNT) {
                if (LOG.isTraceEnabled()) {
                    LOG.trace("!! UserEventTriggered, closing context, no activity, %s", conn.toDebug());
                }
                resetPongCount();
                close();
            }
        }
    }
}
