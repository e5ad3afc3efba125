/*
 * Callback that is handed a single HTTP response status.
 */
package com.galnevel.util.net.server.pluginwebhook;

import io.netty.handler.codec.http.HttpResponseStatus;

public interface IWebhookStatusCallback {
    void setStatus(HttpResponseStatus status);

}
