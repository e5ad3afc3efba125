package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a propertyMap field.
 */
public class FieldValuePropertyMap {
}
