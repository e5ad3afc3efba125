/*
 * Node of a recursive condition tree. It holds an optional statement, a boxed and/or flag, and
 * child nodes of the same type keyed by id, ordered by the keys array.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DefnMapOfCondition
{
  public Types.MetaIdCondition metaId;
  @Nullable
  public DefnDtoConditionStatement statement;
  @Nullable
  public Boolean andOr;
  @Nullable
  public Map<Types.MetaIdCondition, DefnMapOfCondition> map;
  @Nullable
  public Types.MetaIdCondition[] keys;
}
