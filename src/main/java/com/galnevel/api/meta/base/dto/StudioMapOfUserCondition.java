/*
 * Forms a recursive condition tree, because the map values are StudioMapOfUserCondition again.
 * Each node has its own metaId and may carry an andOr flag, child keys and map, and a statement.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfUserCondition extends StudioBase {

  @Nullable
  public Boolean andOr;

  @Nullable
  public Types.MetaIdUserCondition[] keys;

  @Nullable
  public Map<Types.MetaIdUserCondition, StudioMapOfUserCondition> map;

  public Types.MetaIdUserCondition metaId;

  @Nullable
  public StudioDtoUserConditionStatement statement;

}
