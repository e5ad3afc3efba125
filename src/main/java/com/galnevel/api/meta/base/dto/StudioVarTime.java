/*
 * A StudioVar whose value is a StudioBuildTime, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarTime extends StudioVar {
    public @Nullable StudioBuildTime value;
}
