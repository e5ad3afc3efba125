/*
 * Describes a watermark with an optional text pattern, size, opacity and placement. The opacity is
 * a boxed Double, so null differs from zero.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormWatermarkCommon
{
  @Nullable
  public DefnDtoText textPatternVar;

  @Nullable
  public Types.EnumDefnTextSize textSizeVar;

  @Nullable
  public Double textOpacityVar;

  @Nullable
  public Types.EnumDefnPlacement textPositionVar;
}
