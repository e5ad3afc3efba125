package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

/**
 * Drive sheet schemas of the grids, by grid id.
 */
public class SchemaGridMap {
    /**
     * Keyed by grid id; each SchemaGrid repeats its key in metaId.
     */
    public Map<Types.MetaIdGrid, SchemaGrid> map;
}
