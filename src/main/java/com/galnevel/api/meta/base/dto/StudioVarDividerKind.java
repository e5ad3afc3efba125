/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnThemeDividerKind constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarDividerKind extends StudioVar {

  @Nullable
  public Types.EnumDefnThemeDividerKind value;

}
