package com.galnevel.api.meta.base.dto;

// A scatter plot is used to compare data from two measurement variables.
// It is a way to visualize the characteristics of a data set,
// revealing whether or not variables are related,
// and if they're related in a linear or nonlinear fashion.
public class DefnLayoutGridXYChartScatterPlot extends DefnLayoutGridXYChart
{
}
