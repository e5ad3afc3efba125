/*
 * Base for RPC endpoints: gathers an HTTP request body in chunks, hands the joined body to the
 * subclass's execute, and sends the returned GsonDto as JSON. init sets the method, API name and
 * keep-alive first. channelRead then takes the request head, buffers HttpContent up to 5 MiB and,
 * on the last chunk, runs execute and then sendJson.
 */
package com.galnevel.util.net.server.rpc;

import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.net.server.impl.WebHttpSession;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;

public abstract class WebRpcSession extends WebHttpSession {

    public static final int CONST_RPC_MAX_CONTENT_LENGTH = 5 * 1024 * 1024;
    private String httpMethod;
    private String apiName;
    private byte[] fullRequest;
    private boolean contentTooLarge;

    public void channelRead(HttpObject msg) {

        if (msg instanceof HttpRequest) {
            HttpRequest req = (HttpRequest) msg;
            // Cleared for each request, so a too-large body earlier on the connection does not
            // block the next request.
            contentTooLarge = false;

            if (!req.decoderResult().isSuccess()) {
                sendErrorCouldNotDecode();
                return;
            }

            if (HttpUtil.is100ContinueExpected(req)) {
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.CONTINUE, Unpooled.EMPTY_BUFFER);
                ctx.write(response);
            }

        } else if (msg instanceof HttpContent) {
            markEngaged();
            addRequestChunk(readBytes((HttpContent) msg));
            // A body that crossed the limit has already received 413, so it is not executed.
            if (msg instanceof LastHttpContent && !contentTooLarge)
                onLastHttpContent();
        }
    }

    public void init(String method, String name, boolean keepAlive) {
        this.keepAlive = keepAlive;
        // The method is stored in lowercase, so POST with API name getUser gives toString
        // "post/getUser"; a null method throws here.
        this.httpMethod = method.toLowerCase();
        this.apiName = name;
    }

    @Override
    public final boolean isRpc() {
        return true;
    }

    public String toString() {
        return httpMethod + "/" + apiName;
    }

    /**
     * Receives the body bytes joined from all chunks; the DTO it returns is sent as JSON.
     */
    protected abstract GsonDto execute(byte[] body);

    private void addRequestChunk(byte[] bytes) {

        if (contentTooLarge) {
            return;
        }
        long currentLength = fullRequest == null ? 0 : fullRequest.length;
        // Same 5,242,880-byte cap as the webhook session, summed as a long. A 6 MiB upload is
        // rejected on the chunk that crosses the cap, not at the end of the body.
        if (currentLength + bytes.length > CONST_RPC_MAX_CONTENT_LENGTH) {
            contentTooLarge = true;
            fullRequest = null;
            sendError(HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE, "Request content too large");
            return;
        }

        if (fullRequest == null) {
            fullRequest = bytes;
        } else {
            // Append content
            byte[] temp = new byte[fullRequest.length + bytes.length];
            System.arraycopy(fullRequest, 0, temp, 0, fullRequest.length);
            System.arraycopy(bytes, 0, temp, fullRequest.length, bytes.length);
            fullRequest = temp;
        }
    }

    private final void onLastHttpContent() {
        final byte[] body;
        body = fullRequest;
        // Clearing the buffer before execute leaves it empty for the next request on a reused
        // connection, even if execute throws.
        fullRequest = null;

        GsonDto signal = execute(body);

        sendJson(signal);
    }

    public String getApiName() {
        return this.apiName;
    }
}
