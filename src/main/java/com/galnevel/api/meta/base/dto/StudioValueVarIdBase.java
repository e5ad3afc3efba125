/*
 * Holds an optional StudioMapOfArgBinder as a base; the paragraph and text variants extend it.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioValueVarIdBase extends StudioBase {

  @Nullable
  public StudioMapOfArgBinder argBinderMap;

}
