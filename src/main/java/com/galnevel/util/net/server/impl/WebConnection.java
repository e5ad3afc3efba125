/*
 * Netty inbound handler for one HTTP channel that picks a session type from the first request's
 * path and forwards later messages to that session. channelRead0 calls createSession while no
 * session exists. The path then selects an rpc, hook or file session, built by the matching
 * factory in WebSessionFactory, and the new session is bound to this connection and handed the
 * request. Every rejection goes through sendError, which writes a JSON-typed error, sets connState
 * to channelError and closes the channel after the write. Idle, inactive and read-complete events
 * are passed to the current session, and reuseConnection clears it so a keep-alive channel can
 * start a new one.
 */
package com.galnevel.util.net.server.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.net.base.ApiParams;
import com.galnevel.util.net.server.WebServerSpec;
import com.galnevel.util.net.server.file.IWebFileSessionFactory;
import com.galnevel.util.net.server.file.WebFileSession;
import com.galnevel.util.net.server.pluginwebhook.IWebHookSessionFactory;
import com.galnevel.util.net.server.pluginwebhook.WebhookSession;
import com.galnevel.util.net.server.rpc.IWebRpcSessionFactory;
import com.galnevel.util.net.server.rpc.WebRpcSession;
import com.galnevel.util.plus.StringPlus;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.TooLongFrameException;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

import java.net.SocketException;
import java.util.concurrent.atomic.AtomicLong;

import org.assertj.core.api.Assertions;
import org.jetbrains.annotations.NotNull;

public class WebConnection extends SimpleChannelInboundHandler<Object> {

    private final static String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
    private static final AppLog LOG = new AppLog(WebConnection.class);

    /**
     * Shared counter giving each connection a distinct sessionIndex; starting at 1 makes the first
     * connection's ids begin with 1#1.
     */
    private final static AtomicLong SESSION_COUNT = new AtomicLong(1);
    // Workaround for a suspected Netty bug, applied once on the first session
    private static volatile Boolean NETTY_BUG_FIX = true;

    public final WebServerSpec webServerSpec;

    private final long creationTime = System.currentTimeMillis();
    private final long sessionIndex;
    private final WebSessionFactory sessionFactory;
    /**
     * Lifecycle stage. channelError makes channelRead0 drop every further message, and whether it
     * equals channelEngaged is passed to the session on idle and inactive events.
     */
    public volatile WebConnectionState connState = WebConnectionState.channelCreated;
    public long engageTime;
    private String remoteAddress;
    private long registerTime;
    private WebSession session;
    /**
     * Set only when the idle check closes a channel that never got a session; used to tag log
     * lines.
     */
    private volatile boolean timeout;
    /**
     * Counts requests served on this channel, starting at 1 and raised by reuseConnection; it is
     * the part after # in getSessionId.
     */
    private int keepAliveIndex;

    public WebConnection(WebServerSpec webServerSpec, WebSessionFactory sessionFactory) {
        this.webServerSpec = webServerSpec;
        this.sessionIndex = SESSION_COUNT.getAndIncrement();
        this.sessionFactory = sessionFactory;
        this.keepAliveIndex = 1;
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        this.remoteAddress = ctx.channel().remoteAddress().toString();
        registerTime = System.currentTimeMillis();
        connState = WebConnectionState.channelRegistered;
        if (LOG.isTraceEnabled()) LOG.trace("== ChannelRegistered, remoteAddress = %s, %s", this.remoteAddress, this.toDebug());
    }

    @Override
    public void channelInactive(@NotNull ChannelHandlerContext ctx) throws Exception {

        if (timeout) {
            LOG.trace(">< ChannelInactive, timeout, %s", this.toDebug());
        } else {
            if (LOG.isTraceEnabled()) LOG.trace(">< ChannelInactive, %s", this.toDebug());
        }

        // Copied to a local because the field is cleared right after; the session is told whether
        // the channel had reached channelEngaged.
        WebSession session = this.session;
        if (session != null) {
            session.channelInactive(connState == WebConnectionState.channelEngaged);
        }
        this.session = null;

        super.channelInactive(ctx);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        WebSession session = this.session;
        // Only rpc and file sessions get a flush after each read batch; hook sessions and
        // connections without a session are not flushed here.
        if (session != null && (session.isRpc() || session.isFile())) {
            if (LOG.isTraceEnabled()) LOG.trace("<> ChannelReadComplete, sessionId = %s", this.getSessionId());
            ctx.flush();
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);

        WebSession session = this.session;
        if (evt instanceof IdleStateEvent) {
            // Only a channel that has not yet produced a session is timed out here; once a session
            // exists, the idle event is handed to it instead.
            if (session == null) {
                IdleStateEvent e = (IdleStateEvent) evt;
                long deltaTime = System.currentTimeMillis() - registerTime;
                // Closes when all directions are idle and more than 20,000 ms have passed since
                // registration. For example, an ALL_IDLE event 15 s after registration is ignored
                // and the channel stays open.
                if (e.state() == IdleState.ALL_IDLE && deltaTime > 20_000) {
                    timeout = true;
                    ctx.close();
                    if (LOG.isTraceEnabled()) LOG.trace("<> UserEventTriggered, IdleState.ALL_IDLE, timeout, %s", this.toDebug());
                    return;
                }
            } else {
                session.userEventTriggered(ctx, (IdleStateEvent) evt, connState == WebConnectionState.channelEngaged);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {

        // An engaged connection keeps its state, so channelInactive and idle handling still report
        // it as engaged.
        if (connState != WebConnectionState.channelEngaged) {
            connState = WebConnectionState.channelUncaughtException;
        }

        // Oversized frames get a fixed 400 message rather than the exception text.
        if (cause instanceof TooLongFrameException) {
            sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Content size exceeds allowable limits");
            return;
        }

        // On a live channel the cause is mapped to a status and sent; on a closed one it can only
        // be logged.
        if (ctx.channel().isActive()) {
            sendError(ctx, cause);
        } else {
            // The warn-level check guards only the logging; the close below always runs on this
            // branch. Socket exceptions are logged at trace only, anything else as a warning with
            // the stack.
            if (LOG.isWarnEnabled())
                if (cause instanceof SocketException) {
                    if (LOG.isTraceEnabled()) LOG.trace("!! ExceptionCaught, sessionId = %s, error = %s", this.session != null ? this.session.getSessionId() : this.getSessionId(), cause.getMessage());
                } else {
                    LOG.warn(cause, "!! ExceptionCaught, %s", this.toDebug());
                }
            ctx.close();
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) {

        // After any sendError the state is channelError, so the rest of the request is dropped
        // while the close completes.
        if (this.connState == WebConnectionState.channelError) return;
        // Marks the first message seen after registration, or after reuseConnection reset the
        // state.
        if (this.connState == WebConnectionState.channelRegistered) this.connState = WebConnectionState.channelFirstRead;

        // The first message of each request builds the session. Anything thrown while doing so,
        // including AssertJ assertion failures, becomes an error response via sendError(ctx,
        // Throwable).
        if (session == null) {
            try {
                this.createSession(ctx, msg);
            } catch (Throwable e) {
                sendError(ctx, e);
            }
        } else {
            // A further HttpRequest while a session is active is accepted only by rpc sessions;
            // every other session kind rejects it with 400.
            if (msg instanceof HttpRequest) {
                if (session.isRpc()) {
                    ((WebHttpSession) session).channelRead((HttpRequest) msg);
                } else {
                    sendErrorCouldNotDecode(ctx);
                }
            } else if (msg instanceof WebSocketFrame) {
                // WebSocket frames are not routed to any session and are rejected.
                sendErrorCouldNotDecode(ctx);
            } else if (msg instanceof HttpObject) {
                // Body chunks go to whichever session kind is active, with the rpc check made
                // first.
                if (session.isRpc()) {
                    ((WebHttpSession) session).channelRead((HttpObject) msg);
                } else if (session.isHook()) {
                    ((WebhookSession) session).channelRead((HttpObject) msg);
                } else if (session.isFile()) {
                    ((WebFileSession) session).channelRead((HttpObject) msg);
                } else {
                    sendErrorCouldNotDecode(ctx);
                }
            } else {
                sendErrorCouldNotDecode(ctx);
            }
        }
    }

    protected void sendError(ChannelHandlerContext ctx, HttpResponseStatus status, GsonDto signal) {
        // AssertJ throws AssertionError if status is 200 OK or signal is null, so this overload
        // only ever sends error statuses.
        Assertions.assertThat(status).as("Use sendJson instead").isNotEqualTo(HttpResponseStatus.OK);
        Assertions.assertThat(signal).as("Signal is required").isNotNull();

        String error = signal.toJson();
        if (LOG.isTraceEnabled()) LOG.trace("<< Send error, sessionId = %s, status = %s, error = %s", this.getSessionId(), status, error);

        // Set before writing so channelRead0 ignores any further messages on this channel.
        this.connState = WebConnectionState.channelError;

        ByteBuf buf = Unpooled.copiedBuffer(error, CharsetUtil.UTF_8);
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, buf);
        HttpHeaders headers = response.headers();
        headers.set(HttpHeaderNames.CONTENT_TYPE, CONTENT_TYPE_JSON);
        // The CLOSE listener shuts the channel once the write finishes, so an error always ends
        // the connection, keep-alive or not.
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    protected void sendError(ChannelHandlerContext ctx, HttpResponseStatus status, String content) {
        Assertions.assertThat(status).as("Use sendJson instead").isNotEqualTo(HttpResponseStatus.OK);
        // A null message becomes an empty body; the content type is still JSON even though the
        // text is plain.
        String error = content == null ? "" : content;
        if (LOG.isTraceEnabled()) LOG.trace("<< Send error, sessionId = %s, status = %s, error = %s", this.getSessionId(), status, error);

        this.connState = WebConnectionState.channelError;

        ByteBuf buf = Unpooled.copiedBuffer(error, CharsetUtil.UTF_8);
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, buf);
        HttpHeaders headers = response.headers();
        headers.set(HttpHeaderNames.CONTENT_TYPE, CONTENT_TYPE_JSON);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    protected void sendError(ChannelHandlerContext ctx, Throwable cause) {
        // Maps the cause to a status. AssertionError and IllegalArgumentException give 400 with
        // their message after "Assertion failed. ". NullPointerException gives 500 with a fixed
        // text. Anything else gives 500 with the raw message. For example,
        // IllegalArgumentException("bad id") sends 400 "Assertion failed. bad id".
        if (cause instanceof AssertionError || cause instanceof IllegalArgumentException) {
            sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Assertion failed. " + cause.getMessage());
        } else if (cause instanceof NullPointerException) {
            sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "Oops! We messed up!!");
        } else {
            // A cause with no message reaches the String overload as null and is sent as an empty
            // body.
            sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, cause.getMessage());
        }
        if (LOG.isTraceEnabled()) LOG.trace(cause, "sendError");
    }

    protected void sendErrorCouldNotDecode(ChannelHandlerContext ctx) {
        sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Could not decode");
    }

    void createSession(ChannelHandlerContext ctx, Object msg) {

        // >>>>> Workaround for a suspected Netty bug: allocate a direct buffer once
        if (NETTY_BUG_FIX) {
            // Double-checked on the volatile flag, so only the first connection to arrive here
            // allocates the buffer, even when several race.
            synchronized (WebConnection.class) {
                if (NETTY_BUG_FIX) {
                    ByteBuf buf = ctx.alloc().directBuffer();
                    buf.writeBoolean(true);
                    NETTY_BUG_FIX = false;
                }
            }
        }
        // <<<<<

        if (msg instanceof HttpRequest) {
            // Marks that a request has started but no session exists yet; each factory method
            // below moves the state on.
            this.connState = WebConnectionState.channelPreSession;

            HttpRequest req = (HttpRequest) msg;
            // Requests that Netty failed to parse are rejected before the path is read.
            if (!req.decoderResult().isSuccess()) {
                sendErrorCouldNotDecode(ctx);
                return;
            }

            String uri = req.uri();
            // The trimmed uri is kept, so surrounding spaces do not reach the decoder.
            if (uri == null || (uri = uri.trim()).length() == 0) {
                sendError(ctx, HttpResponseStatus.FORBIDDEN, "Empty path");
                return;
            }

            // Splits the query string from the path; the parameters are used only for trace
            // logging here.
            QueryStringDecoder queryStringDecoder = new QueryStringDecoder(uri);
            String uriPath = queryStringDecoder.path();
            ApiParams parameters = ApiParams.create(queryStringDecoder.parameters());

            if (LOG.isTraceEnabled()) {
                String method = req.method().name();
                if (parameters != null && !parameters.isEmpty())
                    LOG.trace("<> Create session, sessionId = %s, method = %s, uri = %s, parameters = %s", this.getSessionId(), method, uriPath, parameters.toString());
                else
                    LOG.trace("<> Create session, sessionId = %s, method = %s, uri = %s", this.getSessionId(), method, uriPath);
            }

            // Drops the first character, the leading slash of the decoded path, then splits on
            // slashes. For example, "/rpc/login" gives ["rpc", "login"].
            String[] uriPaths = StringPlus.tokenize(uriPath.substring(1), "/", true);
            WebSession session;

            int pathLen = uriPaths.length;
            // Rpc needs exactly two segments: "/rpc/login" is accepted, while "/rpc/a/b" gets "Uri
            // not well formed".
            if (pathLen > 1 && uriPaths[0].equals("rpc")) {
                if (pathLen != 2) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Uri not well formed");
                    return;
                }
                String msgName = uriPaths[1];
                if (msgName.isEmpty()) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid message name");
                    return;
                }
                session = this.createSessionRpc(ctx, req, uriPath, msgName);
            } else if (pathLen > 1 && uriPaths[1].equals("hook")) {
                if (pathLen < 4) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Uri not well formed");
                    return;
                }
                Types.EntId entId = (Types.EntId) Types.EntId.create(uriPaths[2]);
                Types.MetaIdPlugin pluginId = (Types.MetaIdPlugin) Types.MetaIdPlugin.create(uriPaths[3]);

                // A null from create means the segment did not parse; entId is reported first when
                // both are invalid.
                if (entId == null) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid entId");
                    return;
                }
                if (pluginId == null) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid pluginId");
                    return;
                }
                session = this.createHookSession(ctx, req, uriPath, entId, pluginId);
            } else {
                // Every other path, including a single segment such as "/index.html", falls
                // through to a file session.
                session = this.createFileSession(ctx, req, uriPath);
            }

            // A null session means the factory method already sent an error and the channel is
            // closing.
            if (session == null)
                return;

            // The session is wired to this connection and context before its first read, so it can
            // reply from within that call.
            session.conn = this;
            session.ctx = ctx;
            this.session = session;

            // The first request is replayed into the session; any session that is neither file nor
            // hook is treated as a WebHttpSession.
            if (session.isFile()) {
                ((WebFileSession) session).channelRead(req);
            } else if (session.isHook()) {
                ((WebhookSession) session).channelRead(req);
            } else {
                ((WebHttpSession) session).channelRead(req);
            }
        } else {
            // Without a session, only LastHttpContent passes silently; any other non-request
            // message is a decode error.
            if (!(msg instanceof LastHttpContent))
                sendErrorCouldNotDecode(ctx);
        }
    }

    String getSessionId() {
        // For example, the third request on connection 7 has id "7#3".
        return sessionIndex + "#" + keepAliveIndex;
    }

    /**
     * Resets per-request state so the next request on the same channel builds a fresh session
     * through createSession; the raised keepAliveIndex keeps request ids distinct.
     */
    void reuseConnection() {
        this.engageTime = 0;
        this.connState = WebConnectionState.channelRegistered;
        this.session = null;
        this.keepAliveIndex += 1;
    }

    private WebSession createFileSession(ChannelHandlerContext ctx, HttpRequest req, String uriPath) {
        IWebFileSessionFactory sessionFactory = this.sessionFactory.fileSessionFactory;
        if (sessionFactory == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "File session not implemented on uri, %s".formatted(uriPath));
            return null;
        }

        HttpMethod method = req.method();
        // Accepts GET by identity or by name in any letter case; every other method gets 405.
        if (method != HttpMethod.GET && !method.name().toUpperCase().equals(HttpMethod.GET.name())) {
            sendError(ctx, HttpResponseStatus.METHOD_NOT_ALLOWED, "Method, %s, not allowed!".formatted(method.name()));
            return null;
        }

        // A factory returning null is treated as a service not offered on this path.
        WebFileSession session = sessionFactory.createSession();
        if (session == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "Service not implemented on uri, %s".formatted(uriPath));
            return null;
        }

        // The state moves on only after all checks pass, just before the session is initialised.
        this.connState = WebConnectionState.fileSessionStart;
        session.init(req, uriPath);
        return session;
    }

    private WebSession createSessionRpc(ChannelHandlerContext ctx, HttpRequest req, String uriPath, String apiName) {
        IWebRpcSessionFactory sessionFactory = this.sessionFactory.rpcSessionFactory;
        if (sessionFactory == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "Rpc session not implemented on uri, %s".formatted(uriPath));
            return null;
        }

        String httpMethod = req.method().name();
        // Rpc calls must be POST, compared without regard to case.
        if (!httpMethod.equalsIgnoreCase("post")) {
            sendError(ctx, HttpResponseStatus.METHOD_NOT_ALLOWED, "Method, %s, not allowed!".formatted(httpMethod));
            return null;
        }

        WebRpcSession session = sessionFactory.createSession();
        if (session == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "Service not implemented on uri, %s".formatted(uriPath));
            return null;
        }

        this.connState = WebConnectionState.rpcSessionStart;
        // The request's keep-alive flag is handed to the session along with the method and the
        // message name.
        session.init(httpMethod, apiName, HttpUtil.isKeepAlive(req));

        return session;
    }

    private WebSession createHookSession(ChannelHandlerContext ctx, HttpRequest req, String uriPath, Types.EntId entId, Types.MetaIdPlugin pluginId) {
        IWebHookSessionFactory sessionFactory = this.sessionFactory.hookSessionFactory;
        if (sessionFactory == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "Hook session not implemented on uri, %s".formatted(uriPath));
            return null;
        }

        // Hook sessions accept any HTTP method; its name is passed on to the session.
        String httpMethod = req.method().name();
        WebhookSession session = sessionFactory.createSession();
        if (session == null) {
            sendError(ctx, HttpResponseStatus.NOT_IMPLEMENTED, "Service not implemented on uri, %s".formatted(uriPath));
            return null;
        }
        this.connState = WebConnectionState.hookSessionStart;
        session.init(httpMethod, entId, pluginId, HttpUtil.isKeepAlive(req));
        return session;
    }

    String toDebug() {
        long now = System.currentTimeMillis();
        StringBuilder buff = new StringBuilder();
        buff.append("sessionId = ").append(this.getSessionId());
        buff.append(", connState = ").append(this.connState);
        buff.append(", timeout = ").append(this.timeout);
        buff.append(", remoteAddress = ").append(remoteAddress);
        buff.append(", timeSinceCreation = ").append(now - creationTime).append(" ms");
        // Zero means the time was never set, so those entries are left out.
        if (registerTime > 0)
            buff.append(", timeSinceRegister = ").append(now - this.registerTime).append(" ms");
        if (engageTime > 0)
            buff.append(", timeSinceEngage = ").append(now - engageTime).append(" ms");

        return buff.toString();
    }
}
