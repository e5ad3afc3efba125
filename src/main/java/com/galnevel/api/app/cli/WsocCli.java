/*
 * Client stubs for the cli service that use the websocket call channel instead of RPC. Each method
 * builds a call addressed to the global entity and a named remote method, with the reply typed to
 * its Sig class. It then sends the message as a get or put and passes the reply to the given
 * acceptor instead of returning it.
 */
package com.galnevel.api.app.cli;

import com.galnevel.api.app.cli.msg.MsgCliCode;
import com.galnevel.api.app.cli.msg.MsgCliGetCode;
import com.galnevel.api.app.cli.msg.MsgCliSuggestion;
import com.galnevel.api.app.cli.sig.SigCliCode;
import com.galnevel.api.app.cli.sig.SigCliGetCode;
import com.galnevel.api.app.cli.sig.SigCliSuggestion;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;

public class WsocCli {
    public static final Types.ServiceName SN = Types.ServiceName.cli;

    /**
     * Unlike RpcCli.getCliCode, this call does not attach a bearer token.
     */
    public static void getCliCode(MsgCliGetCode msg, ISigAcceptor<SigCliGetCode> sigAcceptor) {
        CallFactory.wsoc.create(SigCliGetCode.class, ApiPlus.ENT_ID_GLOBAL, SN, "getCliCode").get(msg, sigAcceptor);
    }

    public static void getCliSuggestion(MsgCliSuggestion msg, ISigAcceptor<SigCliSuggestion> sigAcceptor) {
        CallFactory.wsoc.create(SigCliSuggestion.class, ApiPlus.ENT_ID_GLOBAL, SN, "getCliSuggestion").get(msg, sigAcceptor);
    }

    public static void putCliCode(MsgCliCode msg, ISigAcceptor<SigCliCode> sigAcceptor) {
        CallFactory.wsoc.create(SigCliCode.class, ApiPlus.ENT_ID_GLOBAL, SN, "putCliCode").put(msg, sigAcceptor);
    }
}
