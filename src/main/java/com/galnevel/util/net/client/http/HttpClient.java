/*
 * Builds, once at class load, the single AsyncHttpClient that every HttpRequest uses, with
 * redirects followed, keep-alive off and fixed timeouts and limits.
 */
package com.galnevel.util.net.client.http;

import io.netty.channel.ChannelOption;

import org.asynchttpclient.AsyncHttpClient;
import org.asynchttpclient.DefaultAsyncHttpClient;
import org.asynchttpclient.DefaultAsyncHttpClientConfig;

public class HttpClient {
    public static final AsyncHttpClient client;

    static {
        DefaultAsyncHttpClientConfig.Builder config = new DefaultAsyncHttpClientConfig.Builder()
                .setKeepAlive(false)
                .setFollowRedirect(true)
                .setUserAgent("app.example Almighty 1.0; Acme Corp.")
                .setConnectTimeout(20000)
                .setRequestTimeout(10000)
                .setMaxConnections(16 * 1024)
                .setWebSocketMaxFrameSize(0x20000)
                .addChannelOption(ChannelOption.ALLOW_HALF_CLOSURE, false)
                .addChannelOption(ChannelOption.TCP_NODELAY, true); // Nagle's algorithm off
        client = new DefaultAsyncHttpClient(config.build());
    }
}
