/*
 * Extends StudioVar; its nullable value is a Types.EnumDefnDeviceSize constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarDeviceSize extends StudioVar {

  @Nullable
  public Types.EnumDefnDeviceSize value;

}
