package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a pickGridRow field.
 */
public class FieldValueRowId {
    /**
     * Refers to a row by the id used in FieldValueGrid.keys and map.
     */
    @Nullable
    public Types.RowId value;
}
