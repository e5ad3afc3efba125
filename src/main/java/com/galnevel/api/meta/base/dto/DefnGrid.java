package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * A grid: rows of the fields listed in fieldIdSet, stored as one FieldValueGrid.
 */
public class DefnGrid extends DefnComp {
    public Types.MetaIdGrid metaId;

    /**
     * Column field ids; each grid row's valueMap is keyed by these ids.
     */
    public Types.MetaIdComp[] fieldIdSet;
}
