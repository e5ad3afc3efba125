/*
 * A StudioVar whose value wraps a single whole number of type long, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarNumber extends StudioVar {
    public @Nullable StudioVarValueNumber value;
}
