package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSetDeviceType field.
 */
public class FieldChipSetDeviceType {
}
