package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSetTime field.
 */
public class FieldChipSetTime {
}
