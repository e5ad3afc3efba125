/*
 * Holds a lastUpdateTime Date and two optional ids: a Types.MetaIdVar package name var and a
 * Types.MetaIdForm config form.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StudioPluginDev extends StudioBase {

  public Date lastUpdateTime;

  @Nullable
  public Types.MetaIdVar packageNameVarId;

  @Nullable
  public Types.MetaIdForm pluginConfigFormId;

}
