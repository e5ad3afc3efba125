package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a dynamic field.
 */
public class FieldValueDynamic {
}
