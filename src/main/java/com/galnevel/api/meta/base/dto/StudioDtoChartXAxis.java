package com.galnevel.api.meta.base.dto;

/**
 * X axis of a chart layout.
 */
public class StudioDtoChartXAxis extends StudioBase {
}
