/*
 * Holds dynamic rules keyed by id. The keys array carries the ordering, because a Map does not.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class DefnMapOfDynamicRule
{
  public Types.MetaIdFieldDynamicRule[] keys;
  public Map<Types.MetaIdFieldDynamicRule, DefnDtoDynamicRule> map;
}
