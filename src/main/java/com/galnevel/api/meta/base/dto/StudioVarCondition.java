/*
 * Extends StudioVar; its nullable value is a StudioVarValueCondition.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarCondition extends StudioVar {

  @Nullable
  public StudioVarValueCondition value;

}
