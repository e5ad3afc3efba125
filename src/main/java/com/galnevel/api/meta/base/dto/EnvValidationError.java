package com.galnevel.api.meta.base.dto;

/**
 * A validation error at one path.
 */
public class EnvValidationError {
}
