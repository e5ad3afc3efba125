package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a paragraph, html, info or showCode field.
 */
public class FieldValueParagraph {
    /**
     * Shared by paragraph, html, info and showCode; content is one string.
     */
    @Nullable
    public String value;
}
