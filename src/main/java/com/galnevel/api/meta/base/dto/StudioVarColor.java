/*
 * Extends StudioVar; its nullable value is a StudioDtoColor.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarColor extends StudioVar {

  @Nullable
  public StudioDtoColor value;

}
