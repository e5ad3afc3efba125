/*
 * A StudioVar whose value wraps an array of time values, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfTime extends StudioVar {
    public @Nullable StudioVarValueSetOfTime value;
}
