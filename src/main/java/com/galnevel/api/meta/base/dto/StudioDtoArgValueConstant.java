package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind constant.
 */
public class StudioDtoArgValueConstant extends StudioDtoArgValue {
}
