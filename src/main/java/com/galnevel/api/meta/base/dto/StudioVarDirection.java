/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnThemeDirection constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarDirection extends StudioVar {

  @Nullable
  public Types.EnumDefnThemeDirection value;

}
