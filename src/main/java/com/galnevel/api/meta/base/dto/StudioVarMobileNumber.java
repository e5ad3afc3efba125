/*
 * A StudioVar whose value wraps a mobile number, or is null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarMobileNumber extends StudioVar {
    public @Nullable StudioVarValueMobileNumber value;
}
