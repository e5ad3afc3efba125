package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * Value stored for a set of row ids.
 */
public class FieldSetOfRowId {
    /**
     * Row ids as used in FieldValueGrid.keys; an array, so duplicates are not rejected.
     */
    public Types.RowId[] valueSet;
}
