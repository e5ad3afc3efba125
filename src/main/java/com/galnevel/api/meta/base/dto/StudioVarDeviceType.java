/*
 * Extends StudioVar; its nullable value is a Types.EnumDeviceType constant.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarDeviceType extends StudioVar {

  @Nullable
  public Types.EnumDeviceType value;

}
