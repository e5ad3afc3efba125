/*
 * Extends StudioVar; its nullable value is a StudioVarValueDecimal.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarDecimal extends StudioVar {

  @Nullable
  public StudioVarValueDecimal value;

}
