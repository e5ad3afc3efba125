/*
 * A StudioVar whose value is a single Symbol, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;

import org.jetbrains.annotations.Nullable;

public class StudioVarSymbol extends StudioVar {
    public @Nullable Symbol value;
}
