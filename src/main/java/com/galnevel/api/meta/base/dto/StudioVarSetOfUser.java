/*
 * A StudioVar whose value picks users by a source form and a condition map, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfUser extends StudioVar {
    public @Nullable StudioVarValueSetOfUser value;
}
