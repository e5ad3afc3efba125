/*
 * Adds a form id, optional component-type filters and optional excluded composite ids to the
 * editable field; DefnStudioPickPluginCompId builds on it.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 组件选择器
 */
public class DefnStudioPickCompId extends DefnFieldEditable {
    public Types.MetaIdForm formId;
    @Nullable
    public Types.EnumDefnCompType[] filterCompTypeSet;
    @Nullable
    public Types.MetaIdComposite[] excludeCompositeIdSet;
}
