package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a studioBuildUserSetting field.
 */
public class StudioBuildUserSetting extends StudioBase {
}
