package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind context.
 */
public class StudioDtoArgValueContext extends StudioDtoArgValue {
}
