package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSetDate or chipSetDateTime field.
 */
public class FieldChipSetDateTime {
}
