package com.galnevel.api.meta.base.dto;

/**
 * Field mappings of a mapping value.
 */
public class StudioDtoMappingFieldMap extends StudioBase {
}
