package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * A section grouping the components of fieldIdSet; it holds no value itself.
 */
public class DefnSection extends DefnComp {
    public Types.MetaIdSection metaId;

    /**
     * Child component ids only; the section itself adds no value of its own.
     */
    public Types.MetaIdComp[] fieldIdSet;
}
