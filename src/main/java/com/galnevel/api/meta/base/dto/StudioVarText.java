/*
 * A StudioVar whose value holds text with a parameter array, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarText extends StudioVar {
    public @Nullable StudioVarValueText value;
}
