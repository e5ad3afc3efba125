/*
 * Extends the grid layout with chart axis settings: an x-axis field id plus optional maps
 * describing the x and y axes.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoLayoutXYChart extends StudioDtoLayoutGrid {

    @Nullable
    public StudioMapOfChartXAxis xAxisMap;

    @Nullable
    public Types.MetaIdField xAxis;

    @Nullable
    public StudioMapOfChartYAxis yAxisMap;

}
