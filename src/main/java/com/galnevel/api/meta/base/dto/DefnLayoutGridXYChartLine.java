package com.galnevel.api.meta.base.dto;

// A line chart or line graph is a type of chart
// which displays information as a series of data points called 'markers'
// connected by straight line segments.

// The axes can represent a wide range of measurements,
// allowing a great variety of data to be plotted
// Line graphs are often used in finance charts,
// which commonly measure dates on the horizontal axis to observe data trends over time
public class DefnLayoutGridXYChartLine extends DefnLayoutGridXYChart
{
}
