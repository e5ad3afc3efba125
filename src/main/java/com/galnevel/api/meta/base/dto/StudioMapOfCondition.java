/*
 * A recursive condition node: an id, an optional statement, an optional andOr flag, and optional
 * child nodes of this same type reached through keys and map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfCondition extends StudioBase {
    public Types.MetaIdCondition metaId;

    @Nullable
    public StudioDtoConditionStatement statement;

    @Nullable
    public Boolean andOr;

    @Nullable
    public Types.MetaIdCondition[] keys;

    @Nullable
    public Map<Types.MetaIdCondition, StudioMapOfCondition> map;
}
