/*
 * Scatter plot variant of the XY chart layout, adding no fields.
 */
package com.galnevel.api.meta.base.dto;

public class StudioDtoLayoutXYChartScatterPlot extends StudioDtoLayoutXYChart {
}
