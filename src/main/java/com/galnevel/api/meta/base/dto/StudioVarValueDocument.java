/*
 * Wraps one document field object and, unlike some sibling holders, does not extend StudioBase.
 */
package com.galnevel.api.meta.base.dto;

public class StudioVarValueDocument {
    public FieldDtoDocument value;
}
