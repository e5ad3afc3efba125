package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a number, logNumber, counter or logCounter field.
 */
public class FieldValueNumber {
    /**
     * Long, so numbers and counters reach about 9.2e18; fractions need FieldValueDecimal.
     */
    @Nullable
    public Long value;
}
