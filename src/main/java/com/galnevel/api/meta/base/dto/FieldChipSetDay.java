package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSetDay field.
 */
public class FieldChipSetDay {
}
