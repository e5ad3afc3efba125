package com.galnevel.api.meta.base.dto;

// Bar chart presents categorical data with rectangular bars with lengths
// proportional to the values that they represent. The bars can be plotted vertically or horizontally.

// A vertical bar chart is sometimes called a column chart.

// A bar graph shows comparisons among discrete categories
// One axis of the chart shows the specific categories being compared,
// and the other axis represents a measured value.

// The bars are plotted at a uniform width,
// Its length or height is proportioned to the values they represent.
// Some bar charts will include error bars to visually represent
// uncertainty or variation in the data related to the plotted values
public class DefnLayoutGridXYChartBar extends DefnLayoutGridXYChart
{
}
