package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind input.
 */
public class StudioDtoArgValueInput extends StudioDtoArgValue {
}
