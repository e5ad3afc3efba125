package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a decimal, logDecimal or rating field.
 */
public class FieldValueDecimal {
    /**
     * Double, so decimal and rating values carry binary rounding; 0.1 is not exact.
     */
    @Nullable
    public Double value;
}
