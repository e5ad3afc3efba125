/*
 * A StudioVar whose value wraps one time zone key, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarTimeZone extends StudioVar {
    public @Nullable StudioVarValueTimeZone value;
}
