/*
 * Extends StudioVar; its nullable value is a StudioVarValueDuration.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarDuration extends StudioVar {

  @Nullable
  public StudioVarValueDuration value;

}
