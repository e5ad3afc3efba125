package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a mobileNumber field.
 */
public class FieldValueMobile {
    /**
     * Number kept as text, so leading zeros and a plus sign survive.
     */
    @Nullable
    public String value;
}
