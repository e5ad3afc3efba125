package com.galnevel.api.meta.base.dto;

/**
 * Base of the grid layouts.
 */
public class StudioDtoLayoutGrid extends StudioBase {
}
