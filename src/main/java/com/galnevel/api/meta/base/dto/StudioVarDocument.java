/*
 * Extends StudioVar; its nullable value is a StudioVarValueDocument.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarDocument extends StudioVar {

  @Nullable
  public StudioVarValueDocument value;

}
