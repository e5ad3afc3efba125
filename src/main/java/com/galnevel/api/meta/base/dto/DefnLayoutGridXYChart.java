/*
 * Describes an XY chart grid layout with a single x-axis field and optional x- and y-axis maps.
 * The bar, line, pie, scatter and doughnut charts extend it.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutGridXYChart extends DefnLayoutGrid
{
  public Types.MetaIdField xAxis; // only 1 x
  @Nullable
  public DefnStudioMapOfChartXAxis xAxisMap;
  @Nullable
  public DefnStudioMapOfChartYAxis yAxisMap;
}
