/*
 * Holds plugin details: a name not marked nullable, plus optional about text, a
 * Types.MediaIdAvatar avatar id, store about text and a set of Types.EnumStoreLabel values.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioPluginDetails extends StudioBase {

  @Nullable
  public java.lang.String about;

  @Nullable
  public Types.MediaIdAvatar avatarId;

  public java.lang.String name;

  @Nullable
  public java.lang.String storeAbout;

  @Nullable
  public Types.EnumStoreLabel[] storeLabelSet;

}
