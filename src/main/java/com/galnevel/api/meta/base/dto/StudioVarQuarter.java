/*
 * A StudioVar whose value is one quarter constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarQuarter extends StudioVar {
    public @Nullable Types.EnumDefnQuarter value;
}
