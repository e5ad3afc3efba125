package com.example.greeter;

import com.example.greeter.api.ApiGreet;
import com.galnevel.plugin.base.IPluginWebhookAcceptor;
import com.galnevel.plugin.base.PluginApiException;
import com.galnevel.plugin.request.PluginWebhookHttpReq;

import java.nio.charset.StandardCharsets;

/**
 * Answers calls to the plugin's webhook url: the request body is the name to greet.
 */
public class WebhookExecutor {

    public void execute(ApiCtx ctx, PluginWebhookHttpReq req, IPluginWebhookAcceptor acceptor) {
        // A missing body counts as empty; the body is read as UTF-8 and trimmed, so a body of only
        // whitespace also gets the error.
        String name = req.requestBody == null ? "" : new String(req.requestBody, StandardCharsets.UTF_8).trim();
        if (name.isEmpty()) acceptor.error(new PluginApiException("Name is required"));
        else acceptor.success(ApiGreet.greet(ctx, name));
    }
}
