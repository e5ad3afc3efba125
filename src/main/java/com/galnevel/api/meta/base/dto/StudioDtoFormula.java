package com.galnevel.api.meta.base.dto;

/**
 * A formula.
 */
public class StudioDtoFormula extends StudioBase {
}
