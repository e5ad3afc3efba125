/*
 * Extends the field definition with a form id and an optional default form content layout id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 表格 arg
 */
public class DefnStudioMapOfLayoutFormContent extends DefnField {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdLayoutFormContent defaultId;


}
