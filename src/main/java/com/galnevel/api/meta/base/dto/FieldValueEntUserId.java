package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a pickUser, refUser or userId field.
 */
public class FieldValueEntUserId {
    /**
     * Text shown for the user; value holds the id itself.
     */
    @Nullable
    public String displayField;
    @Nullable
    public Types.EntUserId value;
}
