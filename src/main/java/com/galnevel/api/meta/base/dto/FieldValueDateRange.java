package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a dateRange or dateTimeRange field.
 */
public class FieldValueDateRange {
}
