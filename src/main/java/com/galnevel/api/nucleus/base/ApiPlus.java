package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;

public class ApiPlus {
    /**
     * The enterprise of calls not tied to one enterprise ("ent_global"); callers drop it from the
     * caller's enterprise maps.
     */
    public static final Types.EntId ENT_ID_GLOBAL = SysId.nextId(Types.EntId.class, "global");

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private ApiPlus() {
    }
}
