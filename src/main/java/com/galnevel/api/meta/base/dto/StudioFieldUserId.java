/*
 * Editable field with a nullable display property of the user property enum and a nullable default
 * of the row property enum.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldUserId extends StudioFieldEditable {
    @Nullable
    public Types.EnumDefnUserProperty displayProperty;

    @Nullable
    public Types.EnumDefnRowProperty defaultValue;
}
