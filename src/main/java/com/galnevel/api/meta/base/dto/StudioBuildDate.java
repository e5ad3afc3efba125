package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a studioBuildDate or studioBuildDateTime field.
 */
public class StudioBuildDate extends StudioBase {
}
