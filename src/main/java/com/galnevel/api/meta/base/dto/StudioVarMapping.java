/*
 * A StudioVar whose value is a mapping between plugin, grid and form ids, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarMapping extends StudioVar {
    public @Nullable StudioVarValueMapping value;
}
