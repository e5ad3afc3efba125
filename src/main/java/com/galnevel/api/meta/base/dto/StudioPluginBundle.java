/*
 * Adds an optional StudioPluginDraft to the fields inherited from StudioPluginBundleBase.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioPluginBundle extends StudioPluginBundleBase {

  @Nullable
  public StudioPluginDraft draft;

}
