/*
 * Holds StudioDtoOption entries in a String-keyed map beside a String keys array, with a nullable
 * addTextColor flag.
 */
package com.galnevel.api.meta.base.dto;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfOption extends StudioBase {

  @Nullable
  public Boolean addTextColor;

  public String[] keys;

  public Map<java.lang.String, StudioDtoOption> map;

}
