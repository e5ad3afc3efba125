/*
 * A StudioVar whose value is a set of numbers, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfNumber extends StudioVar {
    public @Nullable StudioSetOfNumber value;
}
