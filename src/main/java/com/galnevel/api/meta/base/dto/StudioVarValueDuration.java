/*
 * Wraps one duration field object and has no StudioBase parent.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueDuration {
    public FieldDtoDuration value;
}
