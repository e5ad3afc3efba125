package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a duration field.
 */
public class FieldValueDuration {
    /**
     * Wraps FieldDtoDuration; unit and value inside may each be null.
     */
    @Nullable
    public FieldDtoDuration value;
}
