package com.galnevel.api.meta.base.dto;

/**
 * Drive sheet schema of a spreadsheet's form: its fields and its grids.
 */
public class SchemaSheet {
    /**
     * Top-level fields here; grid fields live under gridMap, one map per grid.
     */
    public SchemaFieldMap fieldMap;
    public SchemaGridMap gridMap;
}
