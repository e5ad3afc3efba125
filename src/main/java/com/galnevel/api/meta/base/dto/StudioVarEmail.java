/*
 * Extends StudioVar; its nullable value is a StudioVarValueEmail.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarEmail extends StudioVar {

  @Nullable
  public StudioVarValueEmail value;

}
