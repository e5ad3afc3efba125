/*
 * Wraps one image field object and has no StudioBase parent.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueImage {
    public FieldDtoImage value;
}
