/*
 * Adds optional variable-picker settings to the editable field: a single kind and a kind array, a
 * form id, excluded variable ids, an edit-display flag and option filters.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 变量选择
 */
public class DefnStudioPickVarId extends DefnFieldEditable {

    @Nullable
    public Types.EnumStudioVarKind varKind;
    /**
     * Kept as a separate field from varKind, and either one may be null.
     */
    @Nullable
    public Types.EnumStudioVarKind[] varKindSet;
    @Nullable
    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdVar[] excludeVarIdSet;
    @Nullable
    public Boolean showAsEdit;
    @Nullable
    public String[] filterOptionSet;
}
