/*
 * Wraps a client response and reads its body, treating only status 200 as success and turning any
 * other status into an exception.
 */
package com.galnevel.util.net.client.http;

import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.base.EnvSignalException;
import com.galnevel.util.plus.MiscPlus;

import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.cookie.Cookie;

import java.util.List;

import org.asynchttpclient.Response;

public class HttpResponse {
    private final Response response;

    public HttpResponse(Response response) {
        MiscPlus.assertNotNull("response", response);
        this.response = response;
    }

    public List<Cookie> getCookies() {
        return response.getCookies();
    }

    public <T> T readJson(Class<T> responseClass) throws HttpException {
        String json = readString();
        // A null body gives null instead of being decoded.
        return json == null ? null : GsonPlus.fromJson(responseClass, json);
    }

    public String readString() throws HttpException {
        int statusCode = response.getStatusCode();
        // Any other status throws, including other 2xx codes such as 204.
        if (statusCode == HttpResponseStatus.OK.code()) {
            return response.getResponseBody();
        } else {
            String statusText = response.getStatusText();
            String content = response.getResponseBody();
            String contentType = response.getContentType();
            // A JSON body that decodes to an envelope with an error is raised as
            // EnvSignalException; for example, a 401 with such a body throws that, while a 500
            // with an HTML body throws HttpException carrying status, text, type and body.
            if (content != null && contentType != null && contentType.contains(HttpHeaderValues.APPLICATION_JSON)) {
                EnvSignal<?> envSignalRaw = GsonPlus.fromJson(EnvSignal.class, content);
                if (envSignalRaw != null && envSignalRaw.error != null) {
                    throw new EnvSignalException(envSignalRaw);
                }
            }

            throw new HttpException(statusCode, statusText, contentType, content);
        }
    }
}
