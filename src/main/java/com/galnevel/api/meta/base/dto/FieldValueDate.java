package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * Value stored for a date or dateTime field.
 */
public class FieldValueDate {
    /**
     * Shared by date and dateTime, so even a date value carries a time part.
     */
    @Nullable
    public Date value;
}
