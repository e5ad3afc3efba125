/*
 * Header layout settings: separator and enterprise flags, colour variable ids, a set of hyperlink
 * variable ids, and the form name's pattern, position, text size and opacity, each referenced by
 * variable rather than stored as a literal.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioLayoutFormHeaderCommon extends StudioBase {
    @Nullable
    public Boolean showSeparator;

    @Nullable
    public Types.MetaIdVar backgroundColorVarId;

    @Nullable
    public Types.MetaIdVar foregroundColorVarId;

    @Nullable
    public Types.MetaIdVar[] hyperlinkVarIdSet;

    @Nullable
    public Boolean showEnterprise;

    @Nullable
    public StudioValueVarIdText formNamePatternVarId;

    @Nullable
    public Types.MetaIdVar formNamePositionVarId;

    @Nullable
    public Types.MetaIdVar formNameTextSizeVarId;

    @Nullable
    public Types.MetaIdVar formNameOpacityVarId;
}
