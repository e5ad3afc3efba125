/*
 * Wraps a MobileNumber object, which may be null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueMobileNumber {
    public @Nullable MobileNumber value;
}
