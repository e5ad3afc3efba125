/*
 * Formula map keyed by formula id; its key array, unlike the map, is marked nullable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfFormula extends StudioBase {
    @Nullable
    public Types.MetaIdFormula[] keys;

    public Map<Types.MetaIdFormula, StudioDtoFormula> map;
}
