package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * A component that is a single field (not a section, tab, grid or wizard).
 */
public class DefnField extends DefnComp {
    /**
     * A MetaIdField, so system ids such as "$RowId" can be held here too.
     */
    public Types.MetaIdField metaId;
}
