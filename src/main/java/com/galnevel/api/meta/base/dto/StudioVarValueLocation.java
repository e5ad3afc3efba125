/*
 * Wraps one location field object and has no StudioBase parent.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueLocation {
    public FieldDtoLocation value;
}
