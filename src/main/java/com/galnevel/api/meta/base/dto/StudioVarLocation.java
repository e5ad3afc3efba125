/*
 * Extends StudioVar; its nullable value is a StudioVarValueLocation.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarLocation extends StudioVar {

  @Nullable
  public StudioVarValueLocation value;

}
