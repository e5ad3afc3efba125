package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;

/**
 * One call over the websocket; it is authorized by the connection's bearer token.
 */
public interface IWsocCall<S extends ISig> {
    /**
     * No token setters here, unlike IRpcCall; every call rides on the connection's token.
     */
    IWsocCall<S> get(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IWsocCall<S> post(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IWsocCall<S> patch(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IWsocCall<S> put(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IWsocCall<S> delete(IMsg msg, ISigAcceptor<S> sigAcceptor);
}
