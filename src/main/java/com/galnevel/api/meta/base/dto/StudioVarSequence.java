/*
 * A StudioVar for a sequence, whose value reuses the plain long holder, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarSequence extends StudioVar {
    public @Nullable StudioVarValueLong value;
}
