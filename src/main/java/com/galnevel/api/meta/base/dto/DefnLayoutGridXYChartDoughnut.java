/*
 * Describes a doughnut chart that adds no members to the XY chart layout.
 */
package com.galnevel.api.meta.base.dto;

public class DefnLayoutGridXYChartDoughnut extends DefnLayoutGridXYChart
{
}
