/*
 * Body of agent/guaranteedRequestListGet: the queue, the page size and where to start.
 */
package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgGuaranteedRequestQueueId extends Msg {
    public String queueId;
    public Long pageSize;
    /**
     * Null asks for the first page.
     */
    @Nullable
    public Long startOffset;
}
