/*
 * Bar chart variant of the XY chart layout, adding no fields.
 */
package com.galnevel.api.meta.base.dto;

public class StudioDtoLayoutXYChartBar extends StudioDtoLayoutXYChart {
}
