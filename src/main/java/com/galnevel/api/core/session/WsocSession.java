package com.galnevel.api.core.session;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;

public class WsocSession {
    public static final Types.ServiceName SN = Types.ServiceName.session;

    /**
     * Opens the session of an authorized connection; topics are subscribed after its reply.
     */
    public static void sessionPut(ISigAcceptor<SigDone> sigAcceptor) {
        // PUT with no body, since the connection's authorization already identifies the caller.
        CallFactory.wsoc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "sessionPut").put(null, sigAcceptor);
    }
}
