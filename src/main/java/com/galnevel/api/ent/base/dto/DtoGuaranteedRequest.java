package com.galnevel.api.ent.base.dto;

import com.galnevel.api.ent.base.Types;

/**
 * A request queued for the agent; "type" picks the concrete class (see GsonPlus).
 */
public class DtoGuaranteedRequest {
    /**
     * Picks the subclass on read; pluginRequest is read as DtoGuaranteedRequestPluginApi.
     */
    public Types.EnumGuaranteedRequestType type;
}
