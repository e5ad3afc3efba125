/*
 * Holds chart X-axis definitions keyed by axis id, alongside a separate array of those ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class DefnStudioMapOfChartXAxis {
        public Map<Types.MetaIdChartXAxis, DefnDtoChartXAxis> map;
        public Types.MetaIdChartXAxis[] keys;
}
