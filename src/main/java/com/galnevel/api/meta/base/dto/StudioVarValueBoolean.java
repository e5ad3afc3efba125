/*
 * Holds one boolean, which is primitive, so it defaults to false and can never be null.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueBoolean extends StudioBase {
    public boolean value;
}
