/*
 * Has the same lastUpdateTime, package name var id and config form id as StudioPluginDev, plus an
 * optional StudioMapOfJarFile uploadJarMap.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StudioPluginJar extends StudioBase {

  public Date lastUpdateTime;

  @Nullable
  public Types.MetaIdVar packageNameVarId;

  @Nullable
  public Types.MetaIdForm pluginConfigFormId;

  @Nullable
  public StudioMapOfJarFile uploadJarMap;

}
