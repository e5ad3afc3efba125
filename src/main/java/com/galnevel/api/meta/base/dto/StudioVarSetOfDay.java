/*
 * A StudioVar whose value wraps an array of day constants, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfDay extends StudioVar {
    public @Nullable StudioVarValueSetOfDay value;
}
