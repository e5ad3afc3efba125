/*
 * A StudioVar whose value holds paragraph text with a parameter array, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarParagraph extends StudioVar {
    public @Nullable StudioVarValueParagraph value;
}
