package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;

/**
 * One HTTP call; the token setters choose the credential sent and the method sends the msg.
 */
public interface IRpcCall<S extends ISig> {
    /**
     * Setters return an IRpcCall so they chain ahead of a send method, e.g.
     * sendBearerToken().post(msg, acceptor).
     */
    IRpcCall<S> sendBearerToken();

    IRpcCall<S> sendRefreshToken();

    IRpcCall<S> get(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IRpcCall<S> post(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IRpcCall<S> patch(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IRpcCall<S> put(IMsg msg, ISigAcceptor<S> sigAcceptor);

    IRpcCall<S> delete(IMsg msg, ISigAcceptor<S> sigAcceptor);
}
