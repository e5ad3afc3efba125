/*
 * Holds an email address as a nullable string, and no format check is made here.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueEmail {
    public @Nullable String value;
}
