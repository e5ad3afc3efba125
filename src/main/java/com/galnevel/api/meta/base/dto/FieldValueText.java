package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a text, icon, pickReportRow, hyperlink, identifier or password field.
 */
public class FieldValueText {
    /**
     * One class serves six kinds; which kind it is comes from the component.
     */
    @Nullable
    public String value;
}
