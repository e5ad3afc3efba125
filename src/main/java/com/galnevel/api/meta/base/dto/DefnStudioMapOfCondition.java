/*
 * Extends the field definition with the ids a condition setting points at: a source form, and
 * optionally an input form, a grid, a plugin and variable ids to exclude. Only sourceFormId
 * carries no nullable mark.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 条件设置
 */
public class DefnStudioMapOfCondition extends DefnField {

    public Types.MetaIdForm sourceFormId;
    @Nullable
    public Types.MetaIdForm inputFormId;
    @Nullable
    public Types.MetaIdGrid sourceGridId;
    @Nullable
    public Types.MetaIdPlugin sourcePluginId;
    @Nullable
    public Types.MetaIdVar[] excludeVarIdSet;
}
