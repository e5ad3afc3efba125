/*
 * Connects server push signals to app actions and manages this service's topic subscriptions
 * through the session service. On init it registers three push callbacks. A sign-out signal signs
 * the app out, a topic signal goes to handleSigTopic, and a plugin API request goes to the agent
 * entity service. caller and agentEnt build a DtoTopic and subscribe or unsubscribe under one
 * shared subscriber id, so the session service counts this class as a single subscriber per topic.
 */
package com.galnevel.srvc.app.pubsub;

import com.galnevel.api.PushSigs;
import com.galnevel.api.core.session.sig.SigTopic;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.session.DtoTopic;
import com.galnevel.srvc.app.session.SubscriberId;
import com.galnevel.util.AppLog;

public class SrvcPubSub extends ISrvc {

    private static final AppLog LOG = new AppLog(SrvcPubSub.class);
    /**
     * Used by every subscribe and unsubscribe here. Since the session keeps subscribers in a set,
     * two agentEnt(id, true) calls still count once, and one agentEnt(id, false) drops the topic.
     */
    private static final SubscriberId subscriberId = new SubscriberId("SrvcPubSub");

    public final PushSigs pushSigs = new PushSigs();

    @Override
    protected void doInit() {
        super.doInit();
        pushSigs.setCbSessionSigSignOut(sig -> Srvc.srvc.signOut());
        pushSigs.setCbSessionSigTopic(this::handleSigTopic);
        pushSigs.setCbAgentSigTopicPluginApiRequest(sig -> Srvc.app.agentEnt.handleNonGuaranteedPluginApiRequest(sig.payload));
    }

    @Override
    protected void doSignOut() {
        super.doSignOut();
        pushSigs.setCbSessionSigSignOut(null);
        pushSigs.setCbSessionSigTopic(null);
    }

    /**
     * Subscribes to the current caller's topic and calls wsocCallerGet once the server accepts the
     * subscription.
     */
    public void caller() {
        final DtoTopic dtoTopic = new DtoTopic(Srvc.app.caller.getCaller().callerUserId, ApiPlus.ENT_ID_GLOBAL,
                com.galnevel.api.core.base.Types.EnumTopicType.caller);
        Srvc.app.session.subscribe(
                subscriberId, dtoTopic,
                topic -> Srvc.app.boot.wsocCallerGet()
        );
    }

    public void agentEnt(Types.EntId entId, boolean subscribe) {
        final DtoTopic dtoTopic = new DtoTopic(entId, ApiPlus.ENT_ID_GLOBAL,
                com.galnevel.api.core.base.Types.EnumTopicType.agentEnt);
        if (subscribe) {
            Srvc.app.session.subscribe(
                    subscriberId, dtoTopic,
                    topic -> Srvc.app.agentEnt.wsocAgentEntGet(entId),
                    topic -> LOG.debug("Unsubscribed entId = %s", entId)
            );
        } else {
            Srvc.app.session.unsubscribe(subscriberId, dtoTopic);
        }
    }

    /**
     * Runs when the server signals a topic. caller and agentEnt refresh through the same calls
     * used when a subscription is accepted, and topic types not listed fall through the switch
     * with no action.
     */
    private void handleSigTopic(SigTopic sig) {
        switch (sig.type) {
            case caller:
                Srvc.app.boot.wsocCallerGet();
                break;
            case agentEnt:
                // The cast holds for topics built by agentEnt above, which put an EntId in
                // aboutId.
                Srvc.app.agentEnt.wsocAgentEntGet((Types.EntId) sig.aboutId);
                break;
            case guaranteedRequest:
                Srvc.app.guaranteed.handleGuaranteedRequest(sig);
                break;
        }
    }

}
