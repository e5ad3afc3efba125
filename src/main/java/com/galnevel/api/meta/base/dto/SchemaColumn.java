/*
 * One column of a field's sheet schema, kept in SchemaColumnMap.columnMap under a ColumnPath key;
 * its path, type and properties may each be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * One column of a drive sheet schema.
 */
public class SchemaColumn {
    @Nullable
    public Types.ColumnPath columnPath;
    @Nullable
    public Types.EnumSchemaColumnType columnType;
    @Nullable
    public Map<String, String> propertyMap;
}
