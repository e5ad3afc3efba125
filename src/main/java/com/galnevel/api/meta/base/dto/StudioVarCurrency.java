/*
 * Extends StudioVar; its nullable value is a StudioVarValueCurrency.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarCurrency extends StudioVar {

  @Nullable
  public StudioVarValueCurrency value;

}
