/*
 * Extends the plain, non-editable field definition with a form id, optional layout-type filters
 * and optional excluded form content layout ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickLayoutFormContentId extends DefnField {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.EnumDefnFormContentLayoutType[] filterKindSet;
    @Nullable
    public Types.MetaIdLayoutFormContent[] excludeLayoutFormContentIdSet;
}
