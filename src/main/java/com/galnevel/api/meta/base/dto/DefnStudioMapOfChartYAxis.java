/*
 * Holds chart Y-axis definitions keyed by axis id, alongside a separate array of those ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class DefnStudioMapOfChartYAxis {
        public Map<Types.MetaIdChartYAxis, DefnDtoChartYAxis> map;
        public Types.MetaIdChartYAxis[] keys;
}
