package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind argument.
 */
public class StudioDtoArgValueArgument extends StudioDtoArgValue {
}
