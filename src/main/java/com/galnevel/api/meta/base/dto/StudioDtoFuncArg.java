package com.galnevel.api.meta.base.dto;

/**
 * An argument of a function.
 */
public class StudioDtoFuncArg extends StudioBase {
}
