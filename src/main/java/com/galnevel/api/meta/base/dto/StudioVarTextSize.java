/*
 * A StudioVar whose value is one text size constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarTextSize extends StudioVar {
    public @Nullable Types.EnumDefnTextSize value;
}
