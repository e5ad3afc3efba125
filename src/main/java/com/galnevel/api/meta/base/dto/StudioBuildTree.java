package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a studioBuildTree field.
 */
public class StudioBuildTree extends StudioBase {
}
