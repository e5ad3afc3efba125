package com.galnevel.api.meta.base.dto;

/**
 * Value stored for an error field.
 */
public class FieldValueError {
}
