/*
 * Node of a recursive dynamic-condition tree. It mirrors the condition tree, but its statements
 * are dynamic conditions and its children are keyed by dynamic-condition ids, ordered by the keys
 * array.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DefnMapOfDynamicCondition
{
  public Types.MetaIdFieldDynamicCondition metaId;
  @Nullable
  public DefnDtoDynamicCondition statement;
  @Nullable
  public Boolean andOr;
  @Nullable
  public Map<Types.MetaIdFieldDynamicCondition, DefnMapOfDynamicCondition> map;
  @Nullable
  public Types.MetaIdFieldDynamicCondition[] keys;
}
