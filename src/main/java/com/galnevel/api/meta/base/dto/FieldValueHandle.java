package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a handle field.
 */
public class FieldValueHandle {
    /**
     * Null when unset; this type applies no format check to the handle.
     */
    @Nullable
    public String value;
}
