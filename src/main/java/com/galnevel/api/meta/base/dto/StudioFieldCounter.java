package com.galnevel.api.meta.base.dto;

/**
 * Studio settings of a counter field.
 */
public class StudioFieldCounter extends StudioFieldEditable {
}
