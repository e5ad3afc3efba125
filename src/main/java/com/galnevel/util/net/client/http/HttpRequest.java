/*
 * Wraps a request builder on the shared client with no-cache, gzip/deflate and JSON content
 * headers preset, lets callers chain more headers and cookies, and then runs the request. The
 * blocking execute waits on a latch until HttpHandler receives the outcome. The acceptor form
 * returns at once and reports through the callback.
 */
package com.galnevel.util.net.client.http;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.net.base.HttpUrl;

import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.cookie.Cookie;

import java.util.concurrent.CountDownLatch;

import org.assertj.core.api.Assertions;
import org.asynchttpclient.BoundRequestBuilder;

public class HttpRequest {
    private final BoundRequestBuilder requestBuilder;

    public HttpRequest(String method, String url) {
        Assertions.assertThat(method).isNotNull();
        Assertions.assertThat(url).isNotNull();
        // Every request gets these headers; the content type declares a JSON body.
        requestBuilder = HttpClient.client.prepare(method, url)
                .addHeader(HttpHeaderNames.CONNECTION, "keep-alive")
                .addHeader(HttpHeaderNames.CACHE_CONTROL, "private, no-cache, no-store, max-age=0, must-revalidate")
                .addHeader(HttpHeaderNames.ACCEPT_ENCODING, HttpHeaderValues.GZIP + "," + HttpHeaderValues.DEFLATE)
                .addHeader(HttpHeaderNames.PRAGMA, "no-cache")
                .addHeader(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
    }

    public HttpRequest(String method, HttpUrl url) {
        this(method, url.toString());
    }

    /**
     * Each header is added only when its value is not null; the token goes into Authorization
     * exactly as given, with no scheme added.
     */
    public HttpRequest addNative(Types.RequestId requestId, String bearerToken) {
        if (requestId != null) addHeader("X-Request-Id", requestId.getId());
        if (bearerToken != null) addBearerToken(bearerToken);
        return this;
    }

    public HttpRequest addCookie(Cookie cookie) {
        requestBuilder.addCookie(cookie);
        return this;
    }

    public HttpRequest addHeader(CharSequence name, Object value) {
        requestBuilder.addHeader(name, value);
        return this;
    }

    public HttpRequest addBearerToken(String bearerToken) {
        if (bearerToken != null) addHeader("Authorization", bearerToken);
        return this;
    }

    public HttpResponse execute() throws HttpException {
        return execute((String) null);
    }

    public void execute(IHttpResponseAcceptor responseAcceptor) {
        execute(null, responseAcceptor);
    }

    public HttpResponse execute(String jsonBody) throws HttpException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        HttpHandler handler = new HttpHandler(countDownLatch);
        // Blocks until the handler counts the latch down on success or failure; an interrupt while
        // waiting becomes a RuntimeException.
        prepare(jsonBody).execute(handler);
        try {
            countDownLatch.await();
            return handler.getResponse();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void execute(String jsonBody, IHttpResponseAcceptor responseAcceptor) {
        prepare(jsonBody).execute(new HttpHandler(responseAcceptor));
    }

    private BoundRequestBuilder prepare(String jsonBody) {
        // A null body leaves the builder as it is; otherwise setBody sets the body on the stored
        // builder, which is then returned.
        return jsonBody == null ? requestBuilder : requestBuilder.setBody(jsonBody);
    }
}
