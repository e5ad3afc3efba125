package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a document field.
 */
public class FieldValueDocument {
    /**
     * Wraps FieldDtoDocument, whose media id may itself be null.
     */
    @Nullable
    public FieldDtoDocument value;
}
