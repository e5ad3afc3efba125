package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a setOfLanguageKeys field.
 */
public class FieldSetOfLanguageKeys {
}
