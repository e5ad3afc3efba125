/*
 * Netty HTTP server on a single port. The constructor sets up a ServerBootstrap whose pipeline for
 * each connection is: idle detection, the HTTP codec, gzip, chunked writing, CORS open to any
 * origin, WebSocket compression, and finally a WebConnection built from the spec and the session
 * factory. start() creates a one-thread accept group and a worker group sized by ThreadPlus, then
 * binds and blocks until the port is listening. stop() closes the listening channel and waits for
 * it, then shuts both groups down. A non-null serverChannel marks the server as running, so
 * start() refuses to run twice without a stop() in between.
 */
package com.galnevel.util.net.server;

import com.galnevel.util.AppLog;
import com.galnevel.util.net.server.impl.WebConnection;
import com.galnevel.util.net.server.impl.WebSessionFactory;
import com.galnevel.util.plus.ThreadPlus;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpContentCompressor;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.http.cors.CorsConfig;
import io.netty.handler.codec.http.cors.CorsConfigBuilder;
import io.netty.handler.codec.http.cors.CorsHandler;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import org.assertj.core.api.Assertions;

public final class WebServer {

    /**
     * Applied as a child option to accepted connections: 20000 ms, which is 20 seconds.
     */
    public static final int   CONST_SOCKET_CONNECT_TIMEOUT_MILLIS = 20000;
    /**
     * Read-idle limit for each connection: 30 seconds with no incoming data fires an idle event
     * into the pipeline.
     */
    private static final int CONST_WEB_SERVER_IDLE_TIME_MILLIS = 30 * 1000;
    /**
     * Passed as SO_BACKLOG for the listening socket; the operating system may cap it lower.
     */
    private static final int CONST_WEB_SERVER_SO_BACKLOG       = 8192;    // Pending connections
    private static final String CHUNKED_HANDLER_WRITER = "chunkedHandler";
    private static final AppLog LOG = new AppLog(WebServer.class);

    private final WebSessionFactory sessionFactory;
    private final ServerBootstrap   bootstrap;
    private final WebServerSpec     spec;

    private EventLoopGroup      bossGroup;
    private EventLoopGroup      workerGroup;

    private volatile Channel    serverChannel;

    public WebServer(WebServerSpec spec, WebSessionFactory sessionFactory) {

        Assertions.assertThat(spec)
        .isNotNull();

        Assertions.assertThat(sessionFactory)
        .isNotNull();

        LOG.trace("## Instance created, port = %s", spec.port);

        this.spec = spec;
        this.sessionFactory = sessionFactory;

        bootstrap = new ServerBootstrap();
        // option applies to the listening socket, while childOption applies to each accepted
        // connection.
        bootstrap.option(ChannelOption.SO_BACKLOG, CONST_WEB_SERVER_SO_BACKLOG);
        // With half-closure off, a peer that shuts its output closes the whole channel; with
        // TCP_NODELAY on, small responses are sent at once.
        bootstrap.channel(NioServerSocketChannel.class)
                 .childOption(ChannelOption.ALLOW_HALF_CLOSURE, false)
                 .childOption(ChannelOption.TCP_NODELAY, true)
                 .childOption(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONST_SOCKET_CONNECT_TIMEOUT_MILLIS)
                 .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline p = ch.pipeline();
                        // The idle handler comes first, so every incoming read counts as activity
                        // before any other handler consumes it.
                        IdleStateHandler idle = new IdleStateHandler(CONST_WEB_SERVER_IDLE_TIME_MILLIS, 0, 0, TimeUnit.MILLISECONDS);
                        p.addLast("idle", idle);
                        initPipeline(p);
                    }
                });
    }

    public int getPort() {
        return spec.port;
    }

    /**
     * The assertion fails if the server is already running. New groups are created on each start,
     * so the server can start again after stop() has shut the old ones down.
     */
    public synchronized void start() {
        Assertions.assertThat(serverChannel)
        .as("Web server, %s, is already running", spec)
        .isNull();

        bossGroup   = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup(ThreadPlus.availableThreads());
        bootstrap.group(bossGroup, workerGroup);
        try {
            serverChannel = bootstrap.bind(spec.port).sync().channel();
            LOG.info("## Start, %s", spec);
        }
        catch (InterruptedException e) {
            // Interruption while binding is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Can be called when the server is not running, because each step checks for null. The threads
     * are shut down in finally, so they stop even if closing the channel throws.
     */
    public synchronized void stop() {
        LOG.info("## Stop, connections = %s", spec);
        try {
            stopChannel();
        }
        finally {
            stopThreads();
        }
    }

    private void initPipeline(ChannelPipeline p) {

        // Incoming events pass the handlers in order and outgoing ones in reverse. The decoder
        // turns bytes into requests, and responses from WebConnection pass back through chunked
        // writing and gzip before the encoder.
        p.addLast("encoder",    new HttpResponseEncoder());
        p.addLast("decoder",    new HttpRequestDecoder());
        p.addLast("gzip",       new HttpContentCompressor());
        p.addLast(CHUNKED_HANDLER_WRITER,     new ChunkedWriteHandler());

        String[] allowedRequestHeaders = {"Access-Control-Allow-Headers",
                                          "Content-Type",
                                          "Origin",
                                          "Accept",
                                          "Authorization",
                                          "Pragma",
                                          "Cache-Control"};
        // Any origin may call with the listed methods and headers; browsers may cache the
        // preflight answer for 24 hours, which is 86400 seconds.
        CorsConfig corsConfig = CorsConfigBuilder.forAnyOrigin()
                .allowedRequestMethods(HttpMethod.GET, HttpMethod.POST, HttpMethod.DELETE, HttpMethod.PUT, HttpMethod.PATCH, HttpMethod.OPTIONS)
                .allowedRequestHeaders(allowedRequestHeaders)
                .maxAge(TimeUnit.HOURS.toSeconds(24))
                .build();
        // Placed after the codec, so it sees decoded requests and can answer preflight requests
        // before they reach the handler.
        p.addLast(new CorsHandler(corsConfig));

        p.addLast("compression", new WebSocketServerCompressionHandler());
        // A new WebConnection for each channel, so its state belongs to one connection.
        p.addLast("handler", new WebConnection(spec, sessionFactory));
    }

    private synchronized void stopChannel() {
        LOG.info("## StopChannel, port = %s", spec.port);
        if (serverChannel != null) {
            try {
                serverChannel.close();
                // Waits until the listening socket is fully closed before dropping the reference,
                // so a later start() can bind the port again.
                serverChannel.closeFuture().sync();
            }
            catch (InterruptedException e) {
                // Even on interruption the reference is cleared below, so the server counts as
                // stopped.
                LOG.error("!! While stop channel, port = %s", spec.port);
            }
            serverChannel = null;
        }
    }

    private synchronized void stopThreads() {
        LOG.info("## StopThreads, port = %s", spec.port);
        if (bossGroup != null) {
            // shutdownGracefully returns at once; the threads finish asynchronously.
            bossGroup.shutdownGracefully();
            bossGroup = null;
        }
        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
            workerGroup = null;
        }
    }
}
