package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSetDeviceSize field.
 */
public class FieldChipSetDeviceSize {
}
