/*
 * Extends the field definition with form and grid ids plus a boxed Boolean plugin-form flag, which
 * can be null as well as true or false.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 布局对应的grid的spec
 */
public class DefnStudioMapOfLayoutGrid extends DefnField {

    public Types.MetaIdForm formId;
    public Types.MetaIdGrid gridId;
    @Nullable
    public Boolean isPluginForm;
}
