/*
 * Body of agent/guaranteedRequestMarkRead: a queue and an offset in it.
 */
package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgGuaranteedRequestQueueIdOffset extends Msg {
    public String queueId;
    public long offset;
}
