/*
 * Adds a form id and an optional array of grid ids to exclude to the editable field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 表格
 */
public class DefnStudioPickGridId extends DefnFieldEditable {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdGrid[] excludeGridIdSet;

}
