package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a slider field.
 */
public class FieldValueDecimalRange {
}
