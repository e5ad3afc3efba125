/*
 * Styles one footer label with an optional text pattern, size and opacity. The boxed Double keeps
 * a missing opacity distinct from zero.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormFooterCommonLineLabel
{
  @Nullable
  public DefnDtoText textPatternVar;

  @Nullable
  public Types.EnumDefnTextSize textSizeVar;

  @Nullable
  public Double textOpacityVar;
}
