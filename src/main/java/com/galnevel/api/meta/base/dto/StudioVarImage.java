/*
 * Extends StudioVar; its nullable value is a StudioVarValueImage.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarImage extends StudioVar {

  @Nullable
  public StudioVarValueImage value;

}
