package com.galnevel.api.meta.base.dto;

/**
 * Mapping of one grid.
 */
public class StudioDtoMappingGrid extends StudioBase {
}
