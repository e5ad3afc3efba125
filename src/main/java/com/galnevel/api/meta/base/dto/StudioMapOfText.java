/*
 * Maps String keys to StudioBuildArgBinderHolder values, with a String keys array and an optional
 * Types.MetaIdForm source form id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfText extends StudioBase {

  public String[] keys;

  public Map<java.lang.String, StudioBuildArgBinderHolder> map;

  @Nullable
  public Types.MetaIdForm sourceFormId;

}
