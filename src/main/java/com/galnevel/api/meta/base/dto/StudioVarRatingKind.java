/*
 * A StudioVar whose value is one rating kind constant from Types, or null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarRatingKind extends StudioVar {
    public @Nullable Types.EnumDefnKindRating value;
}
