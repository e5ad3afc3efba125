/*
 * A StudioVar whose value is one theme stroke constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarStroke extends StudioVar {
    public @Nullable Types.EnumDefnThemeStroke value;
}
