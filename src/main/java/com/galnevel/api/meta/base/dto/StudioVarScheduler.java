/*
 * A StudioVar whose value holds a repeat setting, a time zone and a start, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarScheduler extends StudioVar {
    public @Nullable StudioVarValueScheduler value;
}
