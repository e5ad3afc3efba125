/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnDay constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarDay extends StudioVar {

  @Nullable
  public Types.EnumDefnDay value;

}
