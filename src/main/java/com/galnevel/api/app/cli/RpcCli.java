/*
 * Client stub that asks the cli service for CLI code over the RPC call channel.
 */
package com.galnevel.api.app.cli;

import com.galnevel.api.app.cli.msg.MsgCliGetCode;
import com.galnevel.api.app.cli.sig.SigCliGetCode;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;

public class RpcCli {
    public static final Types.ServiceName SN = Types.ServiceName.cli;

    /**
     * Builds a call for the global entity whose reply is typed as SigCliGetCode, attaches the
     * bearer token and sends msg as a get; the reply goes to sigAcceptor rather than being
     * returned.
     */
    public static void getCliCode(MsgCliGetCode msg, ISigAcceptor<SigCliGetCode> sigAcceptor) {
        CallFactory.rpc.create(SigCliGetCode.class, ApiPlus.ENT_ID_GLOBAL, SN, "getCliCode").sendBearerToken().get(msg, sigAcceptor);
    }
}
