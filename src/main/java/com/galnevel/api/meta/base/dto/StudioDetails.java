package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;

/**
 * Details of a studio item; name is its symbol.
 */
public class StudioDetails extends StudioBase {
    /**
     * A Symbol rather than a plain string, matching DefnForm.name.
     */
    public Symbol name;
}
