package com.galnevel.api.nucleus.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * The ids of a user acting in an enterprise, as the server sends them with a plugin request; the
 * agent reads the enterprise.
 */
public class EntUserIdTriple {
    /**
     * Only the enterprise id is read into this class.
     */
    public Types.EntId entId;
}
