/*
 * Watermark settings whose text pattern, position, size and opacity all come from variable
 * references; any of the four may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioLayoutFormWatermarkCommon extends StudioBase {
    @Nullable
    public StudioValueVarIdText textPatternVarId;

    @Nullable
    public Types.MetaIdVar textPositionVarId;

    @Nullable
    public Types.MetaIdVar textSizeVarId;

    @Nullable
    public Types.MetaIdVar textOpacityVarId;
}
