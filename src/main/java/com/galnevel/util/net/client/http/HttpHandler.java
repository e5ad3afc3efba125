/*
 * Receives the completion callbacks of one async HTTP request and passes the outcome on. It either
 * releases a latch that a blocked caller waits on or calls a response acceptor. The constructor
 * used decides which, and only one of the two is set.
 */
package com.galnevel.util.net.client.http;

import java.net.ConnectException;
import java.util.concurrent.CountDownLatch;

import org.assertj.core.api.Assertions;
import org.asynchttpclient.AsyncCompletionHandler;
import org.asynchttpclient.Response;

class HttpHandler extends AsyncCompletionHandler<HttpResponse> {
    private final CountDownLatch countDownLatch;
    private final IHttpResponseAcceptor responseAcceptor;
    private Throwable error;
    private HttpResponse response;

    public HttpHandler(CountDownLatch countDownLatch) {
        Assertions.assertThat(countDownLatch).isNotNull();
        this.countDownLatch = countDownLatch;
        responseAcceptor = null;
    }

    public HttpHandler(IHttpResponseAcceptor responseAcceptor) {
        Assertions.assertThat(responseAcceptor).isNotNull();
        this.countDownLatch = null;
        this.responseAcceptor = responseAcceptor;
    }

    /**
     * Call only after the latch is released; a ConnectException becomes a connection-failure
     * HttpException, and any other error is wrapped in a RuntimeException.
     */
    public HttpResponse getResponse() throws HttpException {
        if (response == null) {
            if (error instanceof ConnectException) throw new HttpException();
            else throw new RuntimeException(error);
        } else {
            return response;
        }
    }

    @Override
    public void onThrowable(Throwable t) {
        error = t;
        tell();
    }

    @Override
    public HttpResponse onCompleted(Response response) {
        this.response = new HttpResponse(response);
        tell();
        return this.response;
    }

    /**
     * Acceptor mode hands over the error when no response was stored; latch mode only counts down,
     * and getResponse reads the stored fields afterwards.
     */
    private void tell() {
        if (countDownLatch == null) {
            Assertions.assertThat(responseAcceptor).isNotNull();
            if (response == null) responseAcceptor.accept(error);
            else responseAcceptor.accept(response);
        } else {
            countDownLatch.countDown();
        }
    }
}
