/*
 * Text field settings: minimum and maximum character counts, each settable as a literal Long, a
 * field id or a variable id, plus an optional validation pattern.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldText extends StudioFieldEditableText {
    @Nullable
    public Long minCharCount;

    @Nullable
    public Long maxCharCount;

    @Nullable
    public Types.MetaIdField minCharCountFieldId;

    @Nullable
    public Types.MetaIdField maxCharCountFieldId;

    @Nullable
    public Types.MetaIdVar minCharCountVarId;

    @Nullable
    public Types.MetaIdVar maxCharCountVarId;

    @Nullable
    public StudioDtoTextValidationPattern validationPattern;
}
