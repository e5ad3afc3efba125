/*
 * Extends the field definition with an argument binder form id and optional excluded field ids,
 * variable-kind filters, a required flag and an edit-display flag.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioVarIdParagraphEditor extends DefnField {
    public Types.MetaIdForm argBinderFormId;
    @Nullable
    public Types.MetaIdField[] excludeFieldIdSet;
    @Nullable
    public Types.EnumStudioVarKind[] filterVarKindSet;
    @Nullable
    public Boolean required;
    @Nullable
    public Boolean showAsEdit;

}
