package com.galnevel.api.core.session.sig;

import com.galnevel.api.core.base.Types;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * Pushed when a subscribed topic changes: caller (aboutId a UserId), agentEnt (an EntId) or
 * guaranteedRequest (the queue id; artifactId the EntId).
 */
public class SigTopic extends Sig {
    public Types.EnumTopicType type;
    public SysId aboutId;
    /**
     * Set for guaranteedRequest, holding the EntId; aboutId then holds the queue id.
     */
    public com.galnevel.api.meta.base.Types.ArtifactId artifactId;
}
