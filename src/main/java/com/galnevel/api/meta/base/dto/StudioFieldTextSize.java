/*
 * Editable field whose default text size may come from an enum value, a field id or a variable id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldTextSize extends StudioFieldEditable {
    @Nullable
    public Types.EnumDefnTextSize defaultValue;

    @Nullable
    public Types.MetaIdField defaultFieldId;

    @Nullable
    public Types.MetaIdVar defaultVarId;
}
