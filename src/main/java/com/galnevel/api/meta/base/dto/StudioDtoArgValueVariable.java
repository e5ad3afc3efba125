package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind variable.
 */
public class StudioDtoArgValueVariable extends StudioDtoArgValue {
}
