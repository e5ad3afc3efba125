/*
 * Adds a form id, an optional grid id, layout ids to exclude and optional layout-kind filters to
 * the editable field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 表布局选择
 */
public class DefnStudioPickLayoutGridId extends DefnFieldEditable {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdGrid gridId;
    /**
     * Unlike the other arrays here, this one carries no nullable mark.
     */
    public Types.MetaIdLayoutGrid[] excludeLayoutGridIdSet;
    @Nullable
    public Types.EnumDefnLayoutGridKind[] filterLayoutKindSet;

}
