/*
 * Visibility rules stored by id, as a keys array kept beside the map from each id to its rule.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioVisibilityRuleMap extends StudioBase {
    public Types.MetaIdVisibilityRule[] keys;

    public Map<Types.MetaIdVisibilityRule, StudioVisibilityRule> map;
}
