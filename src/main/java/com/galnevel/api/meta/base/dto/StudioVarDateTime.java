/*
 * Extends StudioVar; its nullable value is a StudioBuildDateTime.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarDateTime extends StudioVar {

  @Nullable
  public StudioBuildDateTime value;

}
