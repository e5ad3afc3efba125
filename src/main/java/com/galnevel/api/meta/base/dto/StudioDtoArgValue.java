package com.galnevel.api.meta.base.dto;

/**
 * Base of the values a StudioBuildArgBinder can hold, one subclass per EnumDefnArgBinder.
 */
public class StudioDtoArgValue {
}
