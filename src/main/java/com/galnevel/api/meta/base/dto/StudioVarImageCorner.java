/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnThemeImageCorner constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarImageCorner extends StudioVar {

  @Nullable
  public Types.EnumDefnThemeImageCorner value;

}
