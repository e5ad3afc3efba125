/*
 * Wraps RpcCall so auth errors are handled before the caller sees them. unauthorizedRefreshToken
 * signs the user out and still passes the error on. unauthorizedBearerToken on a call in
 * bearer-token mode asks for a new bearer token and, if that works, runs the same call again; if
 * not, the original error goes to the caller. Any other signal passes straight through.
 */
package com.galnevel.util.net.client;

import static org.assertj.core.api.Assertions.assertThat;

import com.galnevel.api.meta.base.Types.ArtifactId;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.IRpcCall;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.srvc.Srvc;

import io.netty.handler.codec.http.HttpMethod;

public class RpcCallWithRetry<S extends ISig> extends RpcCall<S> {

    public RpcCallWithRetry(
            Class<S> sigCls, ArtifactId artifactId, ServiceName serviceName, String apiName) {
        super(sigCls, artifactId, serviceName, apiName);
    }

    @Override
    protected IRpcCall<S> execute(HttpMethod method, IMsg msg, ISigAcceptor<S> sigAcceptor) {
        var srvcAuthRpc = Srvc.app.auth;
        return super.execute(method, msg, envSig -> {
            EnvError envError = envSig.error;
            if (envError != null) {
                EnumEnvErrorCode errorCode = envError.errorCode;
                assertThat(errorCode).isNotNull();
                if (errorCode == EnumEnvErrorCode.unauthorizedRefreshToken) {
                    srvcAuthRpc.rpcSignOut();
                } else if (errorCode == EnumEnvErrorCode.unauthorizedBearerToken && isSendBearerToken()) {
                    srvcAuthRpc.rpcGrantBearerToken(rpcEnvSig -> {
                        // When the grant fails, the caller gets the original unauthorized signal,
                        // not the grant's.
                        if (rpcEnvSig == null || rpcEnvSig.error != null) {
                            if (sigAcceptor != null) {
                                sigAcceptor.execute(envSig);
                            }
                        } else {
                            execute(method, msg, sigAcceptor);
                        }
                    });
                    // Skips the delivery below, so in this branch the caller's acceptor runs only
                    // from the grant callback.
                    return;
                }
            }
            if (sigAcceptor != null) {
                sigAcceptor.execute(envSig);
            }
        });
    }
}
