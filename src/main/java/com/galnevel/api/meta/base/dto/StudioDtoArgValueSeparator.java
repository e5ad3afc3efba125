package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind sep.
 */
public class StudioDtoArgValueSeparator extends StudioDtoArgValue {
}
