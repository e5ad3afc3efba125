/*
 * Groups three optional variants, StudioPluginDev, StudioPluginJar and StudioPluginRpc; any or all
 * of them may be null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioPluginResourceMap extends StudioBase {

  @Nullable
  public StudioPluginDev dev;

  @Nullable
  public StudioPluginJar jar;

  @Nullable
  public StudioPluginRpc rpc;

}
