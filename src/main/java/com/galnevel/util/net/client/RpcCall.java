/*
 * Sends one HTTP call to a named service API on the configured app server and hands the outcome to
 * an ISigAcceptor as an EnvSignal. execute builds the URL, adds the request id and, if chosen, a
 * bearer or refresh token, turns the message into JSON and starts the request. The response
 * acceptor maps transport errors, unreadable replies and server errors to signals, stores an auth
 * cookie through Srvc.local, then passes the signal on. The token mode must be chosen before get,
 * post, patch, put or delete is called. The static skipLogging flag is shared by every instance.
 */
package com.galnevel.util.net.client;

import static org.assertj.core.api.Assertions.assertThat;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types.ArtifactId;
import com.galnevel.api.meta.base.Types.RequestId;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.IRpcCall;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.base.EnvSignalException;
import com.galnevel.util.net.base.EnvSignalRaw;
import com.galnevel.util.net.client.http.HttpException;
import com.galnevel.util.net.client.http.HttpRequest;
import com.galnevel.util.net.client.http.HttpResponse;
import com.galnevel.util.net.client.http.IHttpResponseAcceptor;

import io.netty.handler.codec.http.HttpMethod;

import java.net.ConnectException;

public class RpcCall<S extends ISig> implements IRpcCall<S> {
    private static final AppLog LOG = new AppLog(RpcCall.class);

    /**
     * Set only with debug logging on, after the grant-bearer-token call fails with
     * ConnectException, so repeated failed connects of that call stop logging outgoing requests
     * and errors; any received response clears it.
     */
    private static volatile boolean skipLogging = false;
    protected final Class<S> sigCls;
    protected final ArtifactId artifactId;
    protected final ServiceName serviceName;
    protected final String apiName;
    protected final boolean isGrantBearerToken;

    /**
     * Made once per instance, so every execute on the same instance sends the same id, and error
     * signals built here carry it.
     */
    private final RequestId requestId;
    private boolean sendBearerToken;
    private boolean sendRefreshToken;

    public RpcCall(
            Class<S> sigCls, ArtifactId artifactId, ServiceName serviceName, String apiName) {
        this.requestId = SysId.nextId(RequestId.class);
        assertThat(sigCls).isNotNull();
        assertThat(artifactId).isNotNull();
        assertThat(serviceName).isNotNull();
        assertThat(apiName).isNotNull();
        this.sigCls = sigCls;
        this.artifactId = artifactId;
        this.serviceName = serviceName;
        this.apiName = apiName;
        // True only for the user service's grantBearerToken API, the one call whose connect
        // failures can set skipLogging.
        this.isGrantBearerToken =
                serviceName.equals(ServiceName.user) && apiName.equals("grantBearerToken");
    }

    public boolean isSendBearerToken() {
        return sendBearerToken;
    }

    @Override
    public IRpcCall<S> sendBearerToken() {
        this.sendBearerToken = true;
        this.sendRefreshToken = false;
        return this;
    }

    @Override
    public IRpcCall<S> sendRefreshToken() {
        this.sendBearerToken = false;
        this.sendRefreshToken = true;
        return this;
    }

    @Override
    public IRpcCall<S> get(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(HttpMethod.GET, msg, sigAcceptor);
    }

    @Override
    public IRpcCall<S> post(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(HttpMethod.POST, msg, sigAcceptor);
    }

    @Override
    public IRpcCall<S> patch(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(HttpMethod.PATCH, msg, sigAcceptor);
    }

    @Override
    public IRpcCall<S> put(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(HttpMethod.PUT, msg, sigAcceptor);
    }

    @Override
    public IRpcCall<S> delete(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(HttpMethod.DELETE, msg, sigAcceptor);
    }

    /**
     * The result usually reaches sigAcceptor later, from the response acceptor; only a missing
     * bearer token is reported before this method returns.
     */
    protected IRpcCall<S> execute(HttpMethod method, IMsg msg, ISigAcceptor<S> sigAcceptor) {
        assertThat(method).isNotNull();
        assertThat(sigAcceptor).isNotNull();

        var url = NetPlus.getRpcUrl(artifactId, serviceName, apiName);
        var request = new HttpRequest(method.name(), url);

        request.addHeader(NetPlus.HEADER_REQUEST_ID, requestId.getId());
        if (sendBearerToken) {
            var bearerToken = Srvc.app.auth.getBearerToken();
            // With no bearer token the request is not sent at all; the unauthorizedBearerToken
            // signal is what lets RpcCallWithRetry fetch a token and repeat the call.
            if (bearerToken == null) {
                EnvSignal<S> envSig =
                        createErrorSignal(EnumEnvErrorCode.unauthorizedBearerToken);
                sigAcceptor.execute(envSig);
                return this;
            }
            request.addHeader(NetPlus.HEADER_AUTHORIZATION, bearerToken);
        }
        if (sendRefreshToken) {
            var refreshTokenCookie = Srvc.local.getCookie();
            // A missing or empty cookie only drops the header; the request is still sent.
            if (refreshTokenCookie != null && !refreshTokenCookie.isEmpty()) {
                request.addHeader(NetPlus.HEADER_REFRESH_TOKEN, refreshTokenCookie);
            }
        }

        // A null message sends no body and is logged as "undefined".
        String jsonBody = msg == null ? null : GsonPlus.toJsonString(msg);
        if (LOG.isDebugEnabled() && !skipLogging) {
            if (jsonBody == null) {
                LOG.debug("%s %s, url = %s, msg = undefined", "<<", method, url);
            } else {
                LOG.debug("%s %s, url = %s, msg = %s", "<<", method, url, jsonBody);
            }
        }
        request.execute(jsonBody, new IHttpResponseAcceptor() {
            @Override
            public void accept(Throwable error) {
                if (LOG.isDebugEnabled()) {
                    if (!skipLogging) {
                        LOG.debug("%s %s, url = %s, error = %s", "!!", method, url, error);
                    }
                    // Recomputed on every failure, so any other error, or an error of another
                    // call, turns logging back on.
                    skipLogging = isGrantBearerToken && (error instanceof ConnectException);
                }
                // Every transport failure becomes the same networkError signal, carrying this
                // call's request id.
                sigAcceptor.execute(createErrorSignal(EnumEnvErrorCode.networkError));
            }

            @Override
            public void accept(HttpResponse response) {
                // Any reply means the server can be reached, so logging resumes.
                skipLogging = false;

                EnvSignalRaw sigRaw;
                try {
                    sigRaw = response.readJson(EnvSignalRaw.class);
                } catch (EnvSignalException e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("%s %s, url = %s, error = {%s}", ">>", method, url, e);
                    }
                    sigAcceptor.execute((EnvSignal<S>) e.envSignal);
                    return;
                } catch (HttpException e) {
                    // Other read failures are reported like a transport failure, as networkError.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("%s %s, url = %s, error = {%s}", ">>", method, url, e);
                    }
                    sigAcceptor.execute(createErrorSignal(EnumEnvErrorCode.networkError));
                    return;
                }
                // Converts the raw envelope's payload into the signal type this call was made for.
                EnvSignal<S> envSig = sigRaw.toReal(sigCls);

                if (LOG.isDebugEnabled()) {
                    if (envSig.error == null) {
                        LOG.debug(
                                "%s %s, url = %s, sig = %s",
                                ">>", method, url, GsonPlus.toJsonString(envSig.sig));
                    } else {
                        LOG.debug(
                                "%s %s, url = %s, error = %s",
                                ">>", method, url, GsonPlus.toJsonString(envSig.error));
                    }
                }

                // An explicit cookieValue in the envelope wins; otherwise each response cookie
                // named like APP_AUTH_COOKIE is stored, so with duplicates the last one stays. A
                // null cookieRememberMe counts as false.
                String cookieValue = envSig.cookieValue;
                if (cookieValue == null) {
                    var cookies = response.getCookies();
                    for (var cookie : cookies) {
                        if (NetPlus.APP_AUTH_COOKIE.equals(cookie.name())) {
                            var rememberMe = Boolean.TRUE.equals(envSig.cookieRememberMe);
                            Srvc.local.setCookie(cookie.value(), rememberMe);
                        }
                    }
                } else {
                    var rememberMe = Boolean.TRUE.equals(envSig.cookieRememberMe);
                    Srvc.local.setCookie(cookieValue, rememberMe);
                }

                // Called only after the cookie is stored.
                sigAcceptor.execute(envSig);
            }
        });

        return this;
    }

    /**
     * Only the request id and error code are set; the signal's payload stays unset.
     */
    private EnvSignal<S> createErrorSignal(EnumEnvErrorCode errorCode) {
        EnvSignal<S> error = new EnvSignal<>();
        error.requestId = requestId;
        error.error = new EnvError();
        error.error.errorCode = errorCode;
        return error;
    }
}
