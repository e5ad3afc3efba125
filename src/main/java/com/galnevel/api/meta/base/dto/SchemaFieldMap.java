package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

/**
 * Column maps of a drive sheet schema, by field id.
 */
public class SchemaFieldMap {
    /**
     * Field ids to their columns; the same shape serves top-level fields and each grid.
     */
    public Map<Types.MetaIdField, SchemaColumnMap> map;
}
