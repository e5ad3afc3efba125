package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * Values of a form row, each held as the output class of its component (see EnumDefnCompTypeFieldValue).
 */
public class FormValue {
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

    /**
     * Each value is the typed output class for its component, for example FieldValueText;
     * FormValueRaw holds untyped ones.
     */
    public Map<Types.MetaIdComp, Object> valueMap;
}
