/*
 * Entry point that registers a shutdown hook, then sets up configuration, then services, then
 * starts the RPC service, in that order.
 */
package com.galnevel;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.cfg.Cfg;

public class Agent {
    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Srvc.ExitThread());

        Cfg.init();
        Srvc.srvc.init();
        Srvc.rpc.start();

    }
}
