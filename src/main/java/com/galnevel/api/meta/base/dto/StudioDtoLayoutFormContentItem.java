package com.galnevel.api.meta.base.dto;

/**
 * One slot of a form content report layout.
 */
public class StudioDtoLayoutFormContentItem extends StudioBase {
}
