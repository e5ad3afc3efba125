package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind output.
 */
public class StudioDtoArgValueOutput extends StudioDtoArgValue {
}
