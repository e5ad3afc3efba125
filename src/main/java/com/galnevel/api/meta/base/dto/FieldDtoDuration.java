package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A duration: value counted in unit.
 */
public class FieldDtoDuration {
    /**
     * value counts whole units, so 90 means 90 of unit; either may be null alone.
     */
    @Nullable
    public Types.EnumDefnDurationUnit unit;
    @Nullable
    public Long value;
}
