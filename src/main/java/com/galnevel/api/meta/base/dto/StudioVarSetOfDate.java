/*
 * A StudioVar whose value is a set of dates, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfDate extends StudioVar {
    public @Nullable StudioSetOfDate value;
}
