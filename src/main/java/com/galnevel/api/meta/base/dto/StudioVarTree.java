/*
 * A StudioVar whose value wraps a tree field object, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarTree extends StudioVar {
    public @Nullable StudioVarValueTree value;
}
