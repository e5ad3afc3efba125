/*
 * X-axis definitions: a key array plus a map keyed by the same id type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfChartXAxis extends StudioBase {
    public Types.MetaIdChartXAxis[] keys;

    public Map<Types.MetaIdChartXAxis, StudioDtoChartXAxis> map;
}
