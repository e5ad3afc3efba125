package com.galnevel.api.ent.base.dto;

/**
 * Guaranteed request of type pluginRequest: a plugin API call to run once.
 */
public class DtoGuaranteedRequestPluginApi extends DtoGuaranteedRequest {
    /**
     * The same payload shape SigPluginApiRequest pushes, answered through pluginApiResponseAccept.
     */
    public DtoPluginApiRequestPayload pluginApiRequest;
}
