/*
 * Forms a recursive visibility tree, because the map values are this same class. Each node pairs a
 * metaId with an optional andOr flag, optional child keys and map, and an optional
 * StudioDtoVisibilityCondition statement.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfVisibilityCondition extends StudioBase {

  @Nullable
  public Boolean andOr;

  @Nullable
  public Types.MetaIdVisibilityCondition[] keys;

  @Nullable
  public Map<Types.MetaIdVisibilityCondition, StudioMapOfVisibilityCondition> map;

  public Types.MetaIdVisibilityCondition metaId;

  @Nullable
  public StudioDtoVisibilityCondition statement;

}
