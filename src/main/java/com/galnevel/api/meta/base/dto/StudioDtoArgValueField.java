package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind field.
 */
public class StudioDtoArgValueField extends StudioDtoArgValue {
}
