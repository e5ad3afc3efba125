/*
 * Maps Types.MetaIdSwimlane ids to StudioDtoSwimlane entries; only the keys array of that id type
 * is marked nullable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfSwimlane extends StudioBase {

  @Nullable
  public Types.MetaIdSwimlane[] keys;

  public Map<Types.MetaIdSwimlane, StudioDtoSwimlane> map;

}
