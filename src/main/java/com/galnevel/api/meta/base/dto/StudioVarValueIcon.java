/*
 * Holds an icon as a plain string, with no nullability annotation on the field.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueIcon {
    public String value;
}
