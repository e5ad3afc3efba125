package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.ent.base.dto.DtoPluginApiRequestPayload;
import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * Pushed to run a plugin API here; the result goes back with pluginApiResponseAccept.
 */
public class SigPluginApiRequest extends Sig {
    /**
     * Its requestId and responseActorPath go back in the response.
     */
    public DtoPluginApiRequestPayload payload;
}
