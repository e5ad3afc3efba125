package com.galnevel.api.ent.agent.dto;

import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;

/**
 * A queued request with its offset in the queue.
 */
public class DtoGuaranteedRequestOffset {
    /**
     * The value guaranteedRequestMarkRead takes as its offset.
     */
    public Long offset;
    public DtoGuaranteedRequest payload;
}
