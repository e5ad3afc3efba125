package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a chipSet, studioBuildAllModules or studioSetOfModule field.
 */
public class FieldSetOfString {
}
