package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for an email field.
 */
public class FieldValueEmail {
    /**
     * Address kept as plain text; this type enforces no format.
     */
    @Nullable
    public String value;
}
