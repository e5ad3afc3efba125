package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * Values of a form row as stored or sent; values are plain JSON-shaped objects until XformFormValueRawToFormValue types them.
 */
public class FormValueRaw {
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
     * Values are untyped JSON shapes; cast only after XformFormValueRawToFormValue has turned this
     * into a FormValue.
     */
    public Map<Types.MetaIdComp, Object> valueMap;
}
