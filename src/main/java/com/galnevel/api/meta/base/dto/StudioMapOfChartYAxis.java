/*
 * Y-axis definitions, stored as an id array plus a map from id to axis.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfChartYAxis extends StudioBase {
    public Types.MetaIdChartYAxis[] keys;

    public Map<Types.MetaIdChartYAxis, StudioDtoChartYAxis> map;
}
