package com.galnevel.api.meta.base.dto;

/**
 * Y axis of a chart layout.
 */
public class DefnDtoChartYAxis {
}
