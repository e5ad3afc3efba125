/*
 * Extends StudioVar; its nullable value is a StudioVarValueHyperlink.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarHyperlink extends StudioVar {

  @Nullable
  public StudioVarValueHyperlink value;

}
