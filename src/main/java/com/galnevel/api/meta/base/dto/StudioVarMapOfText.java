/*
 * A StudioVar whose value is a text map, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarMapOfText extends StudioVar {
    public @Nullable StudioMapOfText value;
}
