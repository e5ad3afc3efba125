/*
 * Extends StudioVar; its nullable value is a StudioVarValueFunc.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarFunc extends StudioVar {

  @Nullable
  public StudioVarValueFunc value;

}
