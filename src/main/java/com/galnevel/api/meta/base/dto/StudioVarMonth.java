/*
 * A StudioVar whose value is one month constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarMonth extends StudioVar {
    public @Nullable Types.EnumDefnMonth value;
}
