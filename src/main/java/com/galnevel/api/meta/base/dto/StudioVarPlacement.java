/*
 * A StudioVar whose value is one placement constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarPlacement extends StudioVar {
    public @Nullable Types.EnumDefnPlacement value;
}
