/*
 * Extends StudioVar; its nullable value is a StudioVarValueLanguage.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarLanguage extends StudioVar {

  @Nullable
  public StudioVarValueLanguage value;

}
