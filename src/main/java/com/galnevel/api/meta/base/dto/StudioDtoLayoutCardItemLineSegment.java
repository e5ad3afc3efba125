package com.galnevel.api.meta.base.dto;

/**
 * One segment of a card item line.
 */
public class StudioDtoLayoutCardItemLineSegment extends StudioBase {
}
