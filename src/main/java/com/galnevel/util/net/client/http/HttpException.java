/*
 * Describes a failed HTTP call in one of two forms: a non-success response with its status,
 * content type and body, or a connection failure with no response at all.
 */
package com.galnevel.util.net.client.http;

import com.galnevel.util.gson.GsonPlus;

public class HttpException extends Exception {
    public final int statusCode;
    public final String statusText;
    public final String contentType;
    public final String content;
    public final boolean connectionFailed;

    public HttpException(int statusCode, String statusText, String contentType, String content) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.contentType = contentType;
        this.content = content;
        connectionFailed = false;
    }

    /**
     * Connection-failure form: status 0, all response fields null and connectionFailed set.
     */
    public HttpException() {
        statusCode = 0;
        statusText = null;
        contentType = null;
        content = null;
        connectionFailed = true;
    }

    public <T> T readJson(Class<T> responseClass) {
        // Returns null for the connection-failure form, since it has no body.
        return content == null ? null : GsonPlus.fromJson(responseClass, content);
    }

    @Override
    public String toString() {
        return String.format(
                "statusCode = %s, statusText = %s, contentType = %s, connectionFailed = %s, content = %s",
                statusCode, statusText, contentType, connectionFailed, content
        );
    }
}
