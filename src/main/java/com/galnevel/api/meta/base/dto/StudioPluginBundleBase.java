/*
 * Holds a bundle record: its Types.PluginBundleId and version string, creator and last updater as
 * Types.AdminId with their Date stamps, and a nullable StudioPluginMap deployMap.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StudioPluginBundleBase extends StudioBase {

  public Types.AdminId createdBy;

  public Date creationTime;

  @Nullable
  public StudioPluginMap deployMap;

  public Types.PluginBundleId pluginBundleId;

  public Types.AdminId updateBy;

  public Date updateTime;

  public java.lang.String version;

}
