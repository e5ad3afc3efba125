/*
 * Editable field with three nullable default sources: a Symbol value, another field's id, or a
 * variable id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldSymbol extends StudioFieldEditable {
    @Nullable
    public Symbol defaultValue;

    @Nullable
    public Types.MetaIdField defaultFieldId;

    @Nullable
    public Types.MetaIdVar defaultVarId;
}
