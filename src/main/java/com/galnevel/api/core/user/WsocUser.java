/*
 * Websocket call of the user service that fetches the signed-in caller, addressed to the global
 * entity.
 */
package com.galnevel.api.core.user;

import com.galnevel.api.core.base.msg.MsgVersion;
import com.galnevel.api.core.user.sig.SigCaller;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;

public class WsocUser {
    public static final Types.ServiceName SN = Types.ServiceName.user;

    /**
     * Answers "not changed" when msg.version is the caller's current version.
     */
    public static void callerGet(MsgVersion msg, ISigAcceptor<SigCaller> sigAcceptor) {
        // Sent with GET; the reply is a SigCaller, a SigVersion whose version can be sent back as
        // msg.version next time.
        CallFactory.wsoc.create(SigCaller.class, ApiPlus.ENT_ID_GLOBAL, SN, "callerGet").get(msg, sigAcceptor);
    }
}
