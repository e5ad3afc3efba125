package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * The columns of one field in a drive sheet schema.
 */
public class SchemaColumnMap {
    /**
     * Columns of this one field keyed by path; one field may span several columns.
     */
    public Map<Types.ColumnPath, SchemaColumn> columnMap;
    @Nullable
    public Types.MetaIdField fieldId;
    @Nullable
    public Types.EnumDefnCompType fieldType;
}
