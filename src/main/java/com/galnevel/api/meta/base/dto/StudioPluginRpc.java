/*
 * Holds a lastUpdateTime Date and an optional config form id, without the package name var id that
 * StudioPluginDev carries.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StudioPluginRpc extends StudioBase {

  public Date lastUpdateTime;

  @Nullable
  public Types.MetaIdForm pluginConfigFormId;

}
