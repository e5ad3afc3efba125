package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for an image field.
 */
public class FieldValueImage {
    /**
     * Same FieldDtoImage a camera value holds, without the capture details.
     */
    @Nullable
    public FieldDtoImage value;
}
