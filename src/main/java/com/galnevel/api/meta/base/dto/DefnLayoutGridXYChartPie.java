package com.galnevel.api.meta.base.dto;

// Pie chart shows the proportions of a whole data to be broken down.
// The pie chart is divided into slices representing a fraction or proportional amount of the whole data shown.
// As a rule, pie charts are not recommended for showing more than seven categorical values in the data
// because colors in each slice may become indistinguishable
public class DefnLayoutGridXYChartPie extends DefnLayoutGridXYChart
{
}
