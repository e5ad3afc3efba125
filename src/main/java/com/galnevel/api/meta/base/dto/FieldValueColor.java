package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a color field.
 */
public class FieldValueColor {
    /**
     * Colour kept as text; this type does not check its format.
     */
    @Nullable
    public String value;
}
