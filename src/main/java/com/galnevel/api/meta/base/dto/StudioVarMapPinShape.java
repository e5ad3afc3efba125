/*
 * A StudioVar whose value is one map pin shape constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarMapPinShape extends StudioVar {
    public @Nullable Types.EnumDefnMapPinShape value;
}
