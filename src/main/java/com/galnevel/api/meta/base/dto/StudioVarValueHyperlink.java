/*
 * A hyperlink value with an optional kind, a target string and display text, plus a color that is
 * given either directly or by a variable id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueHyperlink {
    public @Nullable Types.EnumDefnKindHyperlink kind;
    public @Nullable String value;
    public @Nullable StudioDtoColor color;
    public @Nullable String displayText;
    public @Nullable Types.MetaIdVar colorVarId;
}
