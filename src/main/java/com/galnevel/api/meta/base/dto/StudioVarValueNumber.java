/*
 * Holds a whole number as a primitive long, which defaults to 0 and can never be null.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueNumber {
    public long value;
}
