/*
 * Wraps one optional StudioPlugin and, unlike most classes here, does not extend StudioBase.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioPluginDraft {

  @Nullable
  public StudioPlugin studioPlugin;

}
