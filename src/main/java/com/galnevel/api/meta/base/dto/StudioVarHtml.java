/*
 * Extends StudioVar and reuses StudioVarValueParagraph as the type of its nullable value.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarHtml extends StudioVar {

  @Nullable
  public StudioVarValueParagraph value;

}
