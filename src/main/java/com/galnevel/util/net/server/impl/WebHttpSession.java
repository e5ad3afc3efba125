/*
 * Base for HTTP sessions that answer a request with one full response. sendJson stores a JSON 200
 * response in fullResponse and calls writeAndFlush. writeAndFlush sends that pending response, or
 * an empty 200 if none is pending, after setting keep-alive and Server-Timing headers. It then
 * passes the write future and keepAlive to reuseConnection.
 */
package com.galnevel.util.net.server.impl;

import com.galnevel.util.gson.GsonDto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.AsciiString;
import io.netty.util.CharsetUtil;

public abstract class WebHttpSession extends WebSession {

    public final static String HEADER_SERVER_TIMING = "Server-Timing";
    private final static String contentType_Json = HttpHeaderValues.APPLICATION_JSON + "; charset=UTF-8";
    /**
     * Pending reply, cleared before each write so a later call never resends it.
     */
    private FullHttpResponse fullResponse;
    protected boolean keepAlive;

    public abstract void channelRead(HttpObject msg);

    public void sendJson(GsonDto dto) {
        // A null dto or null JSON leaves fullResponse as it was, so the reply is any earlier
        // pending response or an empty 200.
        String str = dto == null ? null : dto.toJson();
        if (str != null) {
            ByteBuf buf = Unpooled.copiedBuffer(str, CharsetUtil.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, buf);
            HttpHeaders headers = response.headers();
            headers.set(HttpHeaderNames.CONTENT_TYPE, contentType_Json);
            this.fullResponse = response;
        }
        this.writeAndFlush();
    }

    public ChannelFuture writeAndFlush() {
        FullHttpResponse response = this.fullResponse;
        if (response == null) {
            this.fullResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
            response = this.fullResponse;
        }
        this.fullResponse = null;

        // Include Server-Timing stats in the reply
        int contentLength = response.content().readableBytes();
        // Content-Length and Connection: keep-alive are set only when the channel is kept open.
        if (this.keepAlive) {
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, contentLength);
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        }
        // Elapsed milliseconds since the session's startTime; for example, a start 42 ms ago gives
        // "app;dur=42".
        response.headers().set(new AsciiString(HEADER_SERVER_TIMING), "app;dur=" + (System.currentTimeMillis() - this.startTime.getTime()));

        ChannelFuture future = writeAndFlush(response);
        this.reuseConnection(this.keepAlive, future);
        return future;
    }

    public static byte[] readBytes(HttpContent httpContent) {
        ByteBuf buff = httpContent.content();
        try {
            // The retain here and the release in finally cancel out, leaving the caller's
            // reference count unchanged; reading copies the readable bytes and advances the reader
            // index.
            buff.retain();
            byte[] content = new byte[buff.readableBytes()];
            buff.readBytes(content);
            return content;
        } finally {
            buff.release();
        }
    }

}
