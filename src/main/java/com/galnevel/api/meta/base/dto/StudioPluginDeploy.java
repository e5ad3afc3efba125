/*
 * Holds a pluginVersion string, not marked nullable, and an optional changes string.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioPluginDeploy extends StudioBase {

  @Nullable
  public java.lang.String changes;

  public java.lang.String pluginVersion;

}
