/*
 * Holds one primitive long, so it defaults to 0 and can never be null.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueLong {
    public long value;
}
