/*
 * Adds a nullable value string to the code id inherited from StudioValueCode.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioValueCodeJavascript extends StudioValueCode {

  @Nullable
  public java.lang.String value;

}
