package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * One row of a grid value, keyed by the grid's field ids.
 */
public class FieldDtoGridRow {
    /**
     * Matches this row's key in FieldValueGrid.map and its entry in FieldValueGrid.keys.
     */
    public Types.RowId rowId;

    @Nullable
    public String rowOrder;

    @Nullable
    public Types.EntUserId createdBy;

    @Nullable
    public Date createdOn;

    @Nullable
    public Types.EntUserId updatedBy;

    @Nullable
    public Date updatedOn;

    public Map<Types.MetaIdField, Object> valueMap;
}
