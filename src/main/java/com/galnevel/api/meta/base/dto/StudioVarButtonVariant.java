/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnThemeButtonVariant constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarButtonVariant extends StudioVar {

  @Nullable
  public Types.EnumDefnThemeButtonVariant value;

}
