/*
 * Extends StudioVar; its nullable value is a StudioBuildDate.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarDate extends StudioVar {

  @Nullable
  public StudioBuildDate value;

}
