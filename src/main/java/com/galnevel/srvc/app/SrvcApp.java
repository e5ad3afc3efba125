/*
 * Groups the nine application-level services and registers them as children, so each lifecycle
 * hook reaching this service is forwarded to all of them.
 */
package com.galnevel.srvc.app;

import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.app.agentEnt.SrvcAgentEnt;
import com.galnevel.srvc.app.auth.SrvcAuth;
import com.galnevel.srvc.app.boot.SrvcBoot;
import com.galnevel.srvc.app.caller.SrvcCaller;
import com.galnevel.srvc.app.drive.SrvcDrive;
import com.galnevel.srvc.app.guaranteed.SrvcGuaranteed;
import com.galnevel.srvc.app.pubsub.SrvcPubSub;
import com.galnevel.srvc.app.session.SrvcSession;
import com.galnevel.srvc.app.status.SrvcStatus;

public class SrvcApp extends ISrvc {

    public final SrvcAgentEnt agentEnt = new SrvcAgentEnt();

    public final SrvcGuaranteed guaranteed = new SrvcGuaranteed();

    public final SrvcDrive drive = new SrvcDrive();

    public final SrvcAuth auth = new SrvcAuth();

    public final SrvcBoot boot = new SrvcBoot();

    public final SrvcPubSub pubSub = new SrvcPubSub();

    public final SrvcSession session = new SrvcSession();

    public final SrvcCaller caller = new SrvcCaller();

    public final SrvcStatus status = new SrvcStatus();

    public SrvcApp() {
        // The argument order is the call order for every hook: agentEnt receives init and exit
        // first, and status receives them last.
        super.setSrvcArray(agentEnt, guaranteed, drive, auth, boot, pubSub, session, caller, status);
    }
}
