/*
 * Recursive tree shaped like StudioMapOfCondition: each node carries an id not marked nullable, an
 * optional statement and andOr flag, and optional children of this type via keys and map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfFieldDynamicCondition extends StudioBase {
    public Types.MetaIdFieldDynamicCondition metaId;

    @Nullable
    public StudioDtoFieldDynamicCondition statement;

    @Nullable
    public Boolean andOr;

    @Nullable
    public Types.MetaIdFieldDynamicCondition[] keys;

    @Nullable
    public Map<Types.MetaIdFieldDynamicCondition, StudioMapOfFieldDynamicCondition> map;
}
