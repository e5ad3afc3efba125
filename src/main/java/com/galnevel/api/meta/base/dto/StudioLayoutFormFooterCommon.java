/*
 * Footer layout settings: a separator flag, foreground and background colour variable ids, and up
 * to three nullable lines, each of which holds up to three labels.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioLayoutFormFooterCommon extends StudioBase {
    @Nullable
    public Boolean showSeparator;

    @Nullable
    public Types.MetaIdVar foregroundColorVarId;

    @Nullable
    public Types.MetaIdVar backgroundColorVarId;

    @Nullable
    public StudioLayoutFormFooterCommonLine first;

    @Nullable
    public StudioLayoutFormFooterCommonLine second;

    @Nullable
    public StudioLayoutFormFooterCommonLine third;
}
