/*
 * Carrier for one incoming webhook HTTP call, holding its URL, method name, Netty headers and raw
 * body bytes in final fields for the plugin invoker.
 */
package com.galnevel.plugin.request;

import io.netty.handler.codec.http.HttpHeaders;

public class PluginWebhookHttpReq {

    public final String requestUrl;

    public final String httpMethod;

    public final HttpHeaders header;

    public final byte[] requestBody;

    public PluginWebhookHttpReq(String requestUrl, String httpMethod, HttpHeaders header, byte[] requestBody) {
        this.requestUrl = requestUrl;
        this.httpMethod = httpMethod;
        this.header = header;
        this.requestBody = requestBody;
    }
}
