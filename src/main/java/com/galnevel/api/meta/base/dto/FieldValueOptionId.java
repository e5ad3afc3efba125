package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a pickText, pickTree, pickOption or dateFormat field.
 */
public class FieldValueOptionId {
    /**
     * optionId and value are held apart, and either may be null.
     */
    @Nullable
    public String optionId;
    @Nullable
    public String value;
}
