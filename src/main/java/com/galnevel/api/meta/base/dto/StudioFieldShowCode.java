/*
 * Holds nullable settings for an editable field: a code type, whether to show a label, and a
 * default or label source given as a literal, field id or variable id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldShowCode extends StudioFieldEditable {
    @Nullable
    public Types.EnumDefnCodeType codeType;

    @Nullable
    public Boolean showLabel;

    @Nullable
    public Types.MetaIdField defaultFieldId;

    @Nullable
    public StudioValueVarIdParagraph defaultVarId;

    @Nullable
    public String defaultValue;

    @Nullable
    public Types.MetaIdField showLabelFieldId;

    @Nullable
    public Types.MetaIdVar showLabelVarId;
}
