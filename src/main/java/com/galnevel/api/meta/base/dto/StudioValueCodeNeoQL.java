/*
 * Has the same shape as StudioValueCodeJavascript: a nullable value string over the inherited code
 * id.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioValueCodeNeoQL extends StudioValueCode {

  @Nullable
  public java.lang.String value;

}
