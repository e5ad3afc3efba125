package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a studioBuildColor field.
 */
public class StudioDtoColor extends StudioBase {
}
