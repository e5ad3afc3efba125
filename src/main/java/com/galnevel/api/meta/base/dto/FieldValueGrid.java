package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

/**
 * Value of a grid: row ids in order in keys, the rows by id in map.
 */
public class FieldValueGrid {
    /**
     * Row order comes from keys; map gives the rows by id but no order.
     */
    public Types.RowId[] keys;

    public Map<Types.RowId, FieldDtoGridRow> map;
}
