/*
 * Holds one decimal as a primitive double, so it defaults to 0.0 and can never be null.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueDecimal extends StudioBase {
    public double value;
}
