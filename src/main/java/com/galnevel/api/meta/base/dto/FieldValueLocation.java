package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a location field.
 */
public class FieldValueLocation {
    /**
     * Wraps FieldDtoLocation; also embedded as captureLocation in the capture values.
     */
    @Nullable
    public FieldDtoLocation value;
}
