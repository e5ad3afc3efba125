package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * Tells whether this agent takes the enterprise's plugin requests.
 */
public class MsgAgentActiveStatusUpdate extends Msg {
    public Types.EntId entId;
    /**
     * False stops this agent from taking the enterprise's plugin requests.
     */
    public boolean active;
}
