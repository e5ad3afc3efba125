/*
 * A StudioVar for a set of text whose value is stored as an option map, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSetOfText extends StudioVar {
    public @Nullable StudioMapOfOption value;
}
