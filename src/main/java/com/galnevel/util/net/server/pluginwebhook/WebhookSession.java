/*
 * Collects an incoming webhook HTTP request, with its headers, URI and body chunks, and passes it
 * to Srvc.app.agentEnt with the entity and plugin ids set by init. channelRead takes the request
 * head first, then buffers content chunks up to 5 MiB. The last chunk triggers the dispatch, and
 * the status the handler reports back decides whether a normal reply or an error is sent.
 */
package com.galnevel.util.net.server.pluginwebhook;

import com.galnevel.api.meta.base.Types;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.net.server.impl.WebHttpSession;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;

public class WebhookSession extends WebHttpSession {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the largest body this session buffers.
     */
    public static final int CONST_RPC_MAX_CONTENT_LENGTH = 5 * 1024 * 1024;

    private byte[] fullRequest;
    private HttpHeaders headers;
    private String httpMethod;
    private Types.MetaIdPlugin pluginId;
    private Types.EntId entId;
    private String url;
    private boolean contentTooLarge;

    public void channelRead(HttpObject msg) {

        // Netty's FullHttpRequest is also an HttpContent, but because of the else-if such an
        // object only takes this branch.
        if (msg instanceof HttpRequest) {
            HttpRequest req = (HttpRequest) msg;
            headers = req.headers();
            url = req.uri();
            // Cleared for each request, so hitting the limit on an earlier request on a kept-alive
            // connection does not block this one.
            contentTooLarge = false;

            if (!req.decoderResult().isSuccess()) {
                sendErrorCouldNotDecode();
                return;
            }

            // Answers an Expect: 100-continue header with an interim CONTINUE response; ctx.write
            // queues it without flushing.
            if (HttpUtil.is100ContinueExpected(req)) {
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.CONTINUE, Unpooled.EMPTY_BUFFER);
                ctx.write(response);
            }

        } else if (msg instanceof HttpContent) {
            markEngaged();
            addRequestChunk(readBytes((HttpContent) msg));
            // An oversized body has already received its error, so its last chunk does not
            // dispatch.
            if (msg instanceof LastHttpContent && !contentTooLarge) {
                onLastHttpContent();
            }
        }
    }

    public boolean isHook() {
        return true;
    }

    private void addRequestChunk(byte[] bytes) {

        if (contentTooLarge) {
            return;
        }
        long currentLength = fullRequest == null ? 0 : fullRequest.length;
        // Example: 5,000,000 bytes held plus a 300,000-byte chunk gives 5,300,000, which is over
        // 5,242,880, so the buffer is dropped and 413 is sent once; later chunks return at the
        // contentTooLarge check.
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
            // Each append copies the whole buffer built so far, so the cost grows with the number
            // of chunks.
            System.arraycopy(fullRequest, 0, temp, 0, fullRequest.length);
            System.arraycopy(bytes, 0, temp, fullRequest.length, bytes.length);
            fullRequest = temp;
        }
    }

    /**
     * Must be called before the request content arrives, because onLastHttpContent reads these
     * values.
     */
    public void init(String httpMethod, Types.EntId entId, Types.MetaIdPlugin pluginId, boolean keepAlive) {
        this.httpMethod = httpMethod;
        this.entId = entId;
        this.pluginId = pluginId;
        this.keepAlive = keepAlive;
    }

    private void onLastHttpContent() {
        byte[] body = fullRequest;

        LOG.debug("Headers :"+headers);
        LOG.debug("Hook request :"+body);
        PluginWebhookHttpReq pluginWebhookHttpReq = new PluginWebhookHttpReq(url, httpMethod, headers, body);
        Srvc.app.agentEnt.handleWebhookRequest(entId, pluginId, pluginWebhookHttpReq,
                (HttpResponseStatus r) -> {
                    // Only OK sends the normal reply through the inherited writeAndFlush; any
                    // other status goes out as an error with an empty message.
                    if (r.equals(HttpResponseStatus.OK)) {
                        writeAndFlush();
                    } else {
                        sendError(r, "");
                    }
                });
    }
}
