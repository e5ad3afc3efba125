package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.ent.agent.dto.DtoGuaranteedRequestOffset;
import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * One page of a guaranteed-request queue; pageBottomOffset is where the next page starts.
 */
public class SigGuaranteedRequestListGet extends Sig {
    public DtoGuaranteedRequestOffset[] list;
    /**
     * The next request's startOffset; the next page begins here.
     */
    public Long pageBottomOffset;
}
