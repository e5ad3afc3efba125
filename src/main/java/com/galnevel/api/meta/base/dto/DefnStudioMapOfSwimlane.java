/*
 * Holds swimlane DTOs keyed by swimlane id, plus an optional array of those ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 泳道的spec
 */
public class DefnStudioMapOfSwimlane extends DefnField {

    /**
     * Marked nullable, unlike map.
     */
    @Nullable
    public Types.MetaIdSwimlane[] keys;
    public Map<Types.MetaIdSwimlane, DefnDtoSwimlane> map;
}
