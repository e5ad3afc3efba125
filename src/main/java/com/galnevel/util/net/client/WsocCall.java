/*
 * Holds one websocket API call: a fixed target (entity id, service, API name) and request id, plus
 * the method, message and acceptor from the last get, post, patch, put or delete. execute stores
 * these and onSend gives the call to the websocket client from Srvc.app.auth; encode gives the
 * text to send and onSignal passes replies to the acceptor. With no client nothing is sent, but
 * the stored state stays, so a later onSend can send it. hasSent changes only through setHasSent;
 * sending here does not set it.
 */
package com.galnevel.util.net.client;

import static org.assertj.core.api.Assertions.assertThat;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types.ArtifactId;
import com.galnevel.api.meta.base.Types.RequestId;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.IWsocCall;
import com.galnevel.api.nucleus.base.Types.EnumApiMethod;
import com.galnevel.api.nucleus.base.Types.EnumApiVer;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.net.base.EnvMessage;
import com.galnevel.util.net.base.HttpUri;

public class WsocCall<S extends ISig> implements IWsocCall<S> {
    public final Class<S> sigCls;
    public final RequestId requestId;
    public final ArtifactId entId;
    public final ServiceName serviceName;
    public final String apiName;

    /**
     * Written by execute and read by encode and onSignal; encode asserts a non-null method, so
     * execute must run before encode.
     */
    private EnumApiMethod method;
    private IMsg msg;
    private ISigAcceptor<S> sigAcceptor;
    private boolean hasSent;

    public WsocCall(Class<S> sigCls, ArtifactId entId, ServiceName serviceName, String apiName) {
        requestId = SysId.nextId(RequestId.class);
        this.sigCls = sigCls;
        this.entId = entId;
        this.serviceName = serviceName;
        this.apiName = apiName;
        hasSent = false;
    }

    @Override
    public IWsocCall<S> get(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(EnumApiMethod.get, msg, sigAcceptor);
    }

    public synchronized boolean hasSent() {
        return hasSent;
    }

    @Override
    public IWsocCall<S> post(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(EnumApiMethod.post, msg, sigAcceptor);
    }

    @Override
    public IWsocCall<S> patch(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(EnumApiMethod.patch, msg, sigAcceptor);
    }

    @Override
    public IWsocCall<S> put(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(EnumApiMethod.put, msg, sigAcceptor);
    }

    @Override
    public IWsocCall<S> delete(IMsg msg, ISigAcceptor<S> sigAcceptor) {
        return execute(EnumApiMethod.delete, msg, sigAcceptor);
    }

    public void onSignal(EnvSignal<S> envSig) {
        // Read once into a local; a signal arriving before any execute has no acceptor and is
        // dropped.
        ISigAcceptor<S> sigAcceptor = this.sigAcceptor;
        if (sigAcceptor != null) {
            sigAcceptor.execute(envSig);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onSend() {
        var wsocClient = Srvc.app.auth.getWsocClient();
        // Without a websocket client the call is silently not sent.
        if (wsocClient != null) {
            // The cast through the raw type matches a send method that takes WsocCall<ISig>.
            wsocClient.send((WsocCall<ISig>) (WsocCall) this);
        }
    }

    public synchronized void setHasSent() {
        hasSent = true;
    }

    /**
     * Each call replaces the previous method, message and acceptor while keeping the same request
     * id.
     */
    private IWsocCall<S> execute(EnumApiMethod method, IMsg msg, ISigAcceptor<S> sigAcceptor) {
        this.method = method;
        this.msg = msg;
        this.sigAcceptor = sigAcceptor;
        onSend();
        return this;
    }

    public String encode() {
        // The API version is always v1. For post on entity E, service S, API a and request R, the
        // address holds the segments post, E, v1, S, a, R in that order.
        HttpUri address = encode(method, entId, EnumApiVer.v1, serviceName, apiName, requestId);
        return new EnvMessage(address.toString(), msg).encode();
    }

    private static HttpUri encode(EnumApiMethod method, ArtifactId entId, EnumApiVer apiVer,
                                 ServiceName serviceName, String apiName, RequestId requestId) {
        assertThat(method).isNotNull();
        assertThat(entId).isNotNull();
        assertThat(apiVer).isNotNull();
        assertThat(serviceName).isNotNull();
        assertThat(apiName).isNotNull();
        assertThat(requestId).isNotNull();
        HttpUri urlSegment = new HttpUri();
        urlSegment.addPath(method.name());
        urlSegment.addPath(entId.getId());
        urlSegment.addPath(apiVer.name());
        urlSegment.addPath(serviceName.name());
        urlSegment.addPath(apiName);
        urlSegment.addPath(requestId.getId());
        return urlSegment;
    }
}
