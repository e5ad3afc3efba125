/*
 * Wraps a tree field object, which may be null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueTree {
    public @Nullable FieldDtoTree value;
}
