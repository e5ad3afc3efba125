package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.Types.ArtifactId;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.api.meta.base.sig.ISig;

/**
 * Makes the calls of the API classes; the client sets both factories at start-up
 * (SrvcAuth: {@code RpcCallWithRetry::new}, {@code WsocCall::new}).
 */
public class CallFactory {
    /**
     * Volatile so factories set at start-up are seen by every thread; both are null until the
     * client sets them.
     */
    public static volatile IRpcCallFactory rpc;
    public static volatile IWsocCallFactory wsoc;

    private CallFactory() {
    }

    public interface IRpcCallFactory {
        <S extends ISig> IRpcCall<S> create(Class<S> sigCls, ArtifactId artifactId, ServiceName serviceName, String apiName);
    }

    public interface IWsocCallFactory {
        <S extends ISig> IWsocCall<S> create(Class<S> sigCls, ArtifactId artifactId, ServiceName serviceName, String apiName);
    }
}
