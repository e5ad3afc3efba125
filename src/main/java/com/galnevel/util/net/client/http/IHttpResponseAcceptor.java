/*
 * Callback for async requests, given either the failure or the response.
 */
package com.galnevel.util.net.client.http;

public interface IHttpResponseAcceptor {
    void accept(Throwable e);

    void accept(HttpResponse response);
}
