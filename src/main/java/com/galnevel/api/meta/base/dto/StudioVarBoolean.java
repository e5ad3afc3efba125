/*
 * Extends StudioVar; its nullable value is a StudioVarValueBoolean.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarBoolean extends StudioVar {

  @Nullable
  public StudioVarValueBoolean value;

}
