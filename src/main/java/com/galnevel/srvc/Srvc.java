/*
 * Root of the service tree, holding the app, local and rpc services as static singletons and
 * cascading init, sign-out, socket events and exit to them.
 */
package com.galnevel.srvc;

import com.galnevel.srvc.app.SrvcApp;
import com.galnevel.srvc.local.SrvcLocal;
import com.galnevel.srvc.rpc.SrvcRpc;

public class Srvc extends ISrvc {

    public static final SrvcApp app = new SrvcApp();
    public static final SrvcLocal local = new SrvcLocal();
    public static final SrvcRpc rpc = new SrvcRpc();
    /**
     * Declared after app, local and rpc, so static initialization creates them first; otherwise
     * the constructor would register nulls.
     */
    public static final Srvc srvc = new Srvc();

    public Srvc() {
        setSrvcArray(app, local, rpc);
    }

    public void init() {
        super.doInit();
    }

    private void exit() {
        super.doExit();
    }

    public void signOut() {
        super.doSignOut();
        // Sign-out tears everything down and then re-initializes the whole tree.
        init();
    }

    @Override
    public void onWsocAuth() {
        super.onWsocAuth();
    }

    @Override
    public void onWsocClose() {
        super.onWsocClose();
    }

    public static class ExitThread extends Thread {
        @Override
        public void run() {
            final Srvc srvc = Srvc.srvc;
            if (srvc != null) srvc.exit();
        }
    }

}
