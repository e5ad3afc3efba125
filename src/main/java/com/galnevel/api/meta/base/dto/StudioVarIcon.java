/*
 * Extends StudioVar; its nullable value is a StudioVarValueIcon.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarIcon extends StudioVar {

  @Nullable
  public StudioVarValueIcon value;

}
