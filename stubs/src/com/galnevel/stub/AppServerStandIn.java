/*
 * Stand-in for the remote app server, for local runs and tests (not part of the agent). It speaks
 * the wire protocol the agent's client code defines, on one port of 127.0.0.1:
 *   POST|GET /<artifactId>/rpc/v1/<serviceName>/<apiName>  RPC, JSON msg in, EnvSignalRaw envelope out
 *   /wsoc?requestId=&bearer=                               websocket: SigAuth, MsgPing → SigPong, calls
 *   GET /<entId>/doc/<mediaId>[?off=N]                    media files from <mediaDir>/<entId>/<mediaId>, or the
 *                                                          file ents.<entId>.mediaFiles names (StandInPlugins)
 *   GET /<entId>/doc/<mediaId>?cmd=priorUpload&len=N      MsgMediaPriorUpload {serverUploadLen, serverUploadState}
 *   POST /<entId>/doc/<mediaId>[?off=N][&len=M]           upload from byte off of M bytes: kept in
 *                                                          <mediaDir>/<entId>/.partial/ until complete
 *   /stub/...                                              admin paths for a tester (see admin())
 * Start: java -cp <netty, gson, classes> com.galnevel.stub.AppServerStandIn [port] [dataFile]
 * (or -Dstandin.port / STANDIN_PORT, -Dstandin.data / STANDIN_DATA; defaults 8970, stubs/data.json).
 */
package com.galnevel.stub;

import com.galnevel.stub.StandInState.Call;
import com.galnevel.stub.StandInState.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.ContinuationWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolConfig;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalTime;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServerStandIn {
    private static final int MAX_BODY = 16 << 20;
    /** Text frames are cut into fragments of this many chars, under the client's 128 KiB frame limit. */
    private static final int FRAGMENT_CHARS = 32 * 1024;
    private static final AttributeKey<Wsoc> WSOC = AttributeKey.valueOf("standInWsoc");

    /** An open, authorized websocket: its user, bearer token and subscribed topics. */
    private static final class Wsoc {
        final Channel channel;
        final String handle, bearer;
        final Set<String> topics = ConcurrentHashMap.newKeySet();

        Wsoc(Channel channel, String handle, String bearer) {
            this.channel = channel;
            this.handle = handle;
            this.bearer = bearer;
        }
    }

    private final Set<Wsoc> sockets = ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger pings = new java.util.concurrent.atomic.AtomicInteger();
    private volatile StandInState state;
    private EventLoopGroup group;
    private Channel serverChannel;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(arg(args, 0, "standin.port", "STANDIN_PORT", "8970"));
        Path dataFile = Path.of(arg(args, 1, "standin.data", "STANDIN_DATA", "stubs/data.json"));
        AppServerStandIn standIn = new AppServerStandIn();
        standIn.start(port, dataFile);
        standIn.serverChannel.closeFuture().sync();
    }

    private static String arg(String[] args, int index, String property, String env, String fallback) {
        if (args.length > index) return args[index];
        String value = System.getProperty(property, System.getenv(env));
        return value == null ? fallback : value;
    }

    /** Loads the data file and listens on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public synchronized int start(int port, Path dataFile) throws IOException, InterruptedException {
        state = new StandInState(dataFile);
        group = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(MAX_BODY),
                                new WebSocketServerProtocolHandler(WebSocketServerProtocolConfig.newBuilder()
                                        .websocketPath("/wsoc").checkStartsWith(true).maxFramePayloadLength(MAX_BODY).build()),
                                new WebSocketFrameAggregator(MAX_BODY), new Handler());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), port).sync().channel();
        int bound = ((InetSocketAddress) serverChannel.localAddress()).getPort();
        log("App server stand-in on http://127.0.0.1:%d, data %s", bound, dataFile.toAbsolutePath());
        return bound;
    }

    public synchronized void stop() {
        if (serverChannel == null) return;
        dropSockets();
        serverChannel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        serverChannel = null;
        log("Stopped");
    }

    // push triggers (each returns the number of websockets sent to)

    /** Signs the user out (everyone when handle is null) and pushes session/SigSignOut to their sockets. */
    public int pushSignOut(String handle) {
        state.signOutUser(handle);
        return push(handle, null, "session", "SigSignOut", new JsonObject());
    }

    /**
     * Pushes session/SigTopic {type, aboutId, artifactId} to the sockets (of the user, when handle
     * is given) subscribed to that type and aboutId, or to all of them when none is subscribed
     * (guaranteedRequest topics are not subscribed to).
     */
    public int pushTopic(String type, String aboutId, String artifactId, String handle) {
        JsonObject sig = new JsonObject();
        sig.addProperty("type", type);
        sig.addProperty("aboutId", aboutId);
        sig.addProperty("artifactId", artifactId);
        String topic = StandInState.topicKey(type, aboutId);
        boolean anySubscribed = sockets.stream().anyMatch(s -> mine(s, handle) && s.topics.contains(topic));
        return push(handle, anySubscribed ? topic : null, "session", "SigTopic", sig);
    }

    /** Pushes agent/SigPluginApiRequest {payload}; a payload without requestId gets a new one. */
    public int pushPluginApiRequest(JsonObject payload, String handle) {
        if (!payload.has("requestId")) payload.addProperty("requestId", "request_" + StandInState.token());
        JsonObject sig = new JsonObject();
        sig.add("payload", payload);
        return push(handle, null, "agent", "SigPluginApiRequest", sig);
    }

    /** Closes every websocket, so the agent reconnects. */
    public int dropSockets() {
        int count = sockets.size();
        sockets.forEach(s -> s.channel.close());
        sockets.clear();
        return count;
    }

    /** Forgets every bearer token, so the next bearer call is answered unauthorizedBearerToken. */
    public int expireBearerTokens() {
        return state.expireBearerTokens();
    }

    /** The number of MsgPing frames received so far. */
    public int pings() {
        return pings.get();
    }

    /** The last OTP issued to the handle (also written to the log). */
    public String lastOtp(String handle) {
        return state.lastOtp(handle);
    }

    /** The msgs received so far by "service/api", e.g. "agent/agentEntActiveStatusUpdate". */
    public List<JsonObject> received(String serviceApi) {
        return state.received(serviceApi);
    }

    private static boolean mine(Wsoc s, String handle) {
        return handle == null || handle.equals(s.handle);
    }

    private int push(String handle, String topic, String service, String sigName, JsonObject sig) {
        String text = envelope(service, null, Reply.sig(sigName, sig));
        int count = 0;
        for (Wsoc s : sockets) {
            if (mine(s, handle) && (topic == null || s.topics.contains(topic))) {
                send(s.channel, text);
                count++;
            }
        }
        log("Pushed %s/%s to %d socket(s): %s", service, sigName, count, brief(sig));
        return count;
    }

    // protocol

    private static String envelope(String service, String requestId, Reply r) {
        JsonObject env = new JsonObject();
        env.addProperty("serviceName", service);
        env.addProperty("sigName", r.sigName);
        if (r.sig != null) env.add("sig", r.sig);
        env.addProperty("requestId", requestId);
        env.addProperty("serverTime", System.currentTimeMillis());
        if (r.errorCode != null) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", r.errorCode);
            error.addProperty("errorMessage", r.errorMessage);
            env.add("error", error);
        }
        env.addProperty("cookieValue", r.cookieValue);
        env.addProperty("cookieRememberMe", r.cookieRememberMe);
        return StandInState.GSON.toJson(env); // nulls left out
    }

    /** The body as a JSON object ({} when empty), or null when it is not one. */
    private static JsonObject parseObject(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Sends one text message, in fragments when long; run on the channel's loop so fragments stay together. */
    private static void send(Channel ch, String text) {
        ch.eventLoop().execute(() -> {
            int i = 0;
            do {
                int end = Math.min(text.length(), i + FRAGMENT_CHARS);
                if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end--;
                boolean last = end == text.length();
                String part = text.substring(i, end);
                ch.write(i == 0 ? new TextWebSocketFrame(last, 0, part) : new ContinuationWebSocketFrame(last, 0, part));
                i = end;
            } while (i < text.length());
            ch.flush();
        });
    }

    private class Handler extends SimpleChannelInboundHandler<Object> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws IOException {
            if (msg instanceof FullHttpRequest req) http(ctx, req);
            else if (msg instanceof TextWebSocketFrame frame) frame(ctx.channel(), frame.text());
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (!(evt instanceof WebSocketServerProtocolHandler.HandshakeComplete hc)) {
                super.userEventTriggered(ctx, evt);
                return;
            }
            QueryStringDecoder query = new QueryStringDecoder(hc.requestUri());
            List<String> bearers = query.parameters().get("bearer"), ids = query.parameters().get("requestId");
            String bearer = bearers == null ? null : bearers.get(0);
            JsonObject user = state.userOfBearer(bearer);
            JsonObject sig = new JsonObject();
            sig.addProperty("unauthorizedBearerToken", user == null);
            send(ctx.channel(), envelope("session", ids == null ? null : ids.get(0), Reply.sig("SigAuth", sig)));
            if (user == null) {
                // An unauthorized socket is closed: the agent reconnects with the bearer token it is granted.
                log("Websocket refused, bearer %s", bearer);
                ctx.channel().eventLoop().execute(ctx::close);
                return;
            }
            Wsoc s = new Wsoc(ctx.channel(), StandInState.str(user, "handle"), bearer);
            ctx.channel().attr(WSOC).set(s);
            sockets.add(s);
            log("Websocket open for %s", s.handle);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            Wsoc s = ctx.channel().attr(WSOC).get();
            if (s != null && sockets.remove(s)) log("Websocket closed for %s", s.handle);
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            log("!! %s", cause);
            ctx.close();
        }
    }

    /** A frame "address, json": MsgPing, MsgClose, or a call /<method>/<artifactId>/v1/<service>/<api>/<requestId>. */
    private void frame(Channel ch, String text) {
        Wsoc s = ch.attr(WSOC).get();
        if (s == null) return;
        int sep = text.indexOf(", ");
        String address = (sep < 0 ? text : text.substring(0, sep)).trim(), body = sep < 0 ? null : text.substring(sep + 2);
        if (address.equals("MsgPing")) {
            pings.incrementAndGet();
            send(ch, envelope("session", null, Reply.sig("SigPong", parseObject(body))));
            return;
        }
        if (address.equals("MsgClose")) {
            ch.close();
            return;
        }
        String[] p = address.split("/");
        if (p.length != 7) {
            log("!! bad frame %s", text);
            return;
        }
        Call c = new Call();
        c.artifactId = p[2];
        c.service = p[4];
        c.api = p[5];
        c.requestId = p[6];
        c.msg = parseObject(body);
        c.bearer = s.bearer;
        c.topics = s.topics;
        Reply r = state.call(c);
        log("ws %s/%s %s → %s", c.service, c.api, brief(c.msg), r.errorCode == null ? r.sigName : r.errorCode);
        send(ch, envelope(c.service, c.requestId, r));
        if (StandInState.BAD_BEARER.equals(r.errorCode)) ch.eventLoop().execute(ch::close);
    }

    private void http(ChannelHandlerContext ctx, FullHttpRequest req) throws IOException {
        QueryStringDecoder query = new QueryStringDecoder(req.uri());
        String[] p = query.path().split("/");
        String body = req.content().toString(StandardCharsets.UTF_8);
        if (p.length >= 3 && p[1].equals("stub")) {
            JsonObject json = parseObject(body);
            JsonElement reply = admin(query.path().substring("/stub/".length()), json == null ? new JsonObject() : json, query);
            respond(ctx, reply == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK,
                    String.valueOf(reply), HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
        } else if (p.length == 6 && p[2].equals("rpc") && p[3].equals("v1")) {
            Call c = new Call();
            c.artifactId = p[1];
            c.service = p[4];
            c.api = p[5];
            c.requestId = req.headers().get("X-Request-Id");
            c.bearer = req.headers().get("Authorization");
            c.refresh = req.headers().get("X-Auth-Token");
            c.msg = parseObject(body);
            Reply r = state.call(c);
            log("rpc %s/%s %s → %s", c.service, c.api, brief(c.msg), r.errorCode == null ? r.sigName : r.errorCode);
            HttpResponseStatus status = r.errorCode == null || r.errorCode.equals(StandInState.NOT_CHANGED) ? HttpResponseStatus.OK
                    : r.errorCode.startsWith("unauthorized") ? HttpResponseStatus.UNAUTHORIZED : HttpResponseStatus.BAD_REQUEST;
            respond(ctx, status, envelope(c.service, c.requestId, r), HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
        } else if (p.length == 4 && p[2].equals("doc") && req.method().equals(HttpMethod.GET)) {
            if ("priorUpload".equals(param(query, "cmd"))) priorUpload(ctx, p[1], p[3]);
            else media(ctx, p[1], p[3], query);
        } else if (p.length == 4 && p[2].equals("doc") && req.method().equals(HttpMethod.POST)) {
            upload(ctx, p[1], p[3], query, req);
        } else {
            String error = envelope(null, null, Reply.error(StandInState.BAD_REQUEST, "Unknown path " + query.path()));
            respond(ctx, HttpResponseStatus.NOT_FOUND, error, HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
        }
    }

    /** The file from byte "off" on (the download client resumes that way), or 404. */
    private void media(ChannelHandlerContext ctx, String entId, String mediaId, QueryStringDecoder query) throws IOException {
        Path named = state.plugins.mediaFile(entId, mediaId), file = named != null ? named : state.mediaDir.resolve(entId).resolve(mediaId).normalize();
        if (named == null && !file.startsWith(state.mediaDir) || !Files.isRegularFile(file)) {
            log("media %s/%s not found", entId, mediaId);
            respond(ctx, HttpResponseStatus.NOT_FOUND, "Not found", "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        List<String> offs = query.parameters().get("off");
        int off = offs == null ? 0 : (int) Math.min(bytes.length, Long.parseLong(offs.get(0)));
        log("media %s/%s from %d", entId, mediaId, off);
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.wrappedBuffer(bytes, off, bytes.length - off));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, HttpHeaderValues.APPLICATION_OCTET_STREAM);
        write(ctx, res);
    }

    /** The stored file, or its partial upload, or none: what the upload client resumes from. */
    private void priorUpload(ChannelHandlerContext ctx, String entId, String mediaId) throws IOException {
        Path file = mediaFile(entId, mediaId, false), part = mediaFile(entId, mediaId, true);
        JsonObject sig = new JsonObject();
        boolean done = file != null && Files.isRegularFile(file), partial = part != null && Files.isRegularFile(part);
        sig.addProperty("serverUploadLen", done ? Files.size(file) : partial ? Files.size(part) : 0);
        sig.addProperty("serverUploadState", done ? "priorFileFound" : partial ? "priorTempFileFound" : "notFound");
        log("media %s/%s prior upload %s", entId, mediaId, sig);
        respond(ctx, HttpResponseStatus.OK, sig.toString(), HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
    }

    /** Appends the body to the partial file at byte "off" (its size); at "len" bytes it becomes the media file. */
    private void upload(ChannelHandlerContext ctx, String entId, String mediaId, QueryStringDecoder query,
                        FullHttpRequest req) throws IOException {
        Path file = mediaFile(entId, mediaId, false), part = mediaFile(entId, mediaId, true);
        String off = param(query, "off"), len = param(query, "len");
        long offset = off == null ? 0 : Long.parseLong(off), stored = part != null && Files.exists(part) ? Files.size(part) : 0;
        if (file == null || offset != 0 && offset != stored) {
            String error = envelope(null, null, Reply.error(StandInState.BAD_REQUEST,
                    file == null ? "Bad media path" : "Offset " + offset + " is not the stored length " + stored));
            respond(ctx, HttpResponseStatus.BAD_REQUEST, error, HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
            return;
        }
        Files.createDirectories(part.getParent());
        byte[] bytes = new byte[req.content().readableBytes()];
        req.content().readBytes(bytes);
        Files.write(part, bytes, offset == 0 ? new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING}
                : new StandardOpenOption[]{StandardOpenOption.APPEND});
        long size = Files.size(part);
        if (size >= (len == null ? size : Long.parseLong(len))) Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
        log("media %s/%s upload from %d, %d bytes stored%s", entId, mediaId, offset, size, Files.exists(part) ? "" : ", complete");
        respond(ctx, HttpResponseStatus.OK, envelope(null, null, Reply.done()), HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8");
    }

    /** <mediaDir>/<entId>/[.partial/]<mediaId>, or null when it would leave the media directory. */
    private Path mediaFile(String entId, String mediaId, boolean partial) {
        Path dir = state.mediaDir.resolve(entId);
        Path file = (partial ? dir.resolve(".partial") : dir).resolve(mediaId).normalize();
        return file.startsWith(state.mediaDir) && !file.equals(state.mediaDir) ? file : null;
    }

    private static void respond(ChannelHandlerContext ctx, HttpResponseStatus status, String body, String contentType) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, contentType);
        write(ctx, res);
    }

    private static void write(ChannelHandlerContext ctx, FullHttpResponse res) {
        res.headers().set(HttpHeaderNames.CONTENT_LENGTH, res.content().readableBytes());
        res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
        ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Admin paths (JSON body; "handle" picks one user's sockets, all when absent):
     * POST /stub/push/signOut {handle}, /stub/push/topic {type, aboutId, artifactId, handle},
     * /stub/push/pluginApiRequest {payload, handle}, /stub/dropSockets, /stub/expireBearerTokens,
     * /stub/user {handle, fields…} (merge into the user), /stub/rows {entId, spreadsheetId, upsert, remove} (StandInDrive),
     * /stub/agentEnt {entId, fields…}, /stub/guaranteedRequest {queueId, payload} (StandInPlugins), GET /stub/otp?handle=, /stub/received?api=service/api.
     */
    private JsonElement admin(String name, JsonObject body, QueryStringDecoder query) {
        String handle = StandInState.str(body, "handle");
        JsonObject reply = new JsonObject();
        switch (name) {
            case "push/signOut" -> reply.addProperty("sent", pushSignOut(handle));
            case "push/topic" -> reply.addProperty("sent", pushTopic(StandInState.str(body, "type"),
                    StandInState.str(body, "aboutId"), StandInState.str(body, "artifactId"), handle));
            case "push/pluginApiRequest" -> reply.addProperty("sent", body.has("payload")
                    ? pushPluginApiRequest(body.getAsJsonObject("payload"), handle) : 0);
            case "dropSockets" -> reply.addProperty("closed", dropSockets());
            case "expireBearerTokens" -> reply.addProperty("expired", expireBearerTokens());
            case "agentEnt", "guaranteedRequest" -> {
                return state.plugins.admin(name, body);
            }
            case "rows" -> {
                return state.drive.rows(body);
            }
            case "user" -> {
                return state.updateUser(body);
            }
            case "otp" -> reply.addProperty("otp", lastOtp(param(query, "handle")));
            case "received" -> {
                JsonArray list = new JsonArray();
                received(param(query, "api")).forEach(list::add);
                return list;
            }
            default -> {
                return null;
            }
        }
        return reply;
    }

    private static String param(QueryStringDecoder query, String name) {
        List<String> values = query.parameters().get(name);
        return values == null ? null : values.get(0);
    }

    private static String brief(JsonObject json) {
        String text = String.valueOf(json);
        return text.length() <= 300 ? text : text.substring(0, 300) + "…";
    }

    static void log(String format, Object... args) {
        System.out.println(LocalTime.now() + " [stand-in] " + String.format(format, args));
    }
}
