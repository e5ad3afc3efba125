/*
 * Grid mappings keyed by mapping id, with a separate keys array alongside the map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioDtoMappingGridMap extends StudioBase {

    public Map<Types.MetaIdMapping, StudioDtoMappingGrid> map;

    public Types.MetaIdMapping[] keys;

}
