/*
 * Subscribes and unsubscribes topics over the websocket, each posted to the main service at the
 * given artifact.
 */
package com.galnevel.api.home.main;

import com.galnevel.api.home.main.msg.MsgTopic;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;

/**
 * Topic subscriptions; a subscribed topic's changes come back as session SigTopic pushes.
 */
public class WsocMain {
    public static final Types.ServiceName SN = Types.ServiceName.main;

    /**
     * artifactId addresses the call; for a guaranteedRequest topic it is the EntId while
     * msg.aboutId is the queue id, as SigTopic describes.
     */
    public static void subscribe(Types.ArtifactId artifactId, MsgTopic msg, ISigAcceptor<SigDone> sigAcceptor) {
        CallFactory.wsoc.create(SigDone.class, artifactId, SN, "subscribe").post(msg, sigAcceptor);
    }

    public static void unsubscribe(Types.ArtifactId artifactId, MsgTopic msg, ISigAcceptor<SigDone> sigAcceptor) {
        CallFactory.wsoc.create(SigDone.class, artifactId, SN, "unsubscribe").post(msg, sigAcceptor);
    }
}
