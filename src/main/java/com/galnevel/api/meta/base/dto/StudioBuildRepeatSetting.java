package com.galnevel.api.meta.base.dto;

/**
 * Repeat setting of a scheduler value.
 */
public class StudioBuildRepeatSetting extends StudioBase {
}
