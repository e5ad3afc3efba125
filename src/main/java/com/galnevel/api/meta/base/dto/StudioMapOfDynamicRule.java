/*
 * Dynamic rules for a field as an id array and a map from id to rule.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfDynamicRule extends StudioBase {
    public Types.MetaIdFieldDynamicRule[] keys;

    public Map<Types.MetaIdFieldDynamicRule, StudioDtoDynamicRule> map;
}
