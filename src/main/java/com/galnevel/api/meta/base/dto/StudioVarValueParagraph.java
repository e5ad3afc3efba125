/*
 * Paragraph text with an optional array of parameters, and either field may be null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueParagraph {
    public @Nullable String value;
    public @Nullable String[] paramSet;
}
