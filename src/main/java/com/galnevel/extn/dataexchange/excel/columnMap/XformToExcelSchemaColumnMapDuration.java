/*
 * Builds the spreadsheet column layout for a duration field as two columns under the field's id: a
 * Long column for the amount and a String column for the unit. Each column takes its index from
 * the caller's supplier when it is added, so the value column always gets the lower index, and the
 * LinkedHashMap keeps that order.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.SchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapDuration extends XformToExcelSchemaColumnMapBase {

    public static final String VALUE = "value";
    public static final String UNIT = "unit";

    @Override
    protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(Supplier<Integer> colIndexGetterFn
            , SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey) {
        // Insertion order here is the order in which indexes were drawn from the supplier.
        Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = new LinkedHashMap<>();

        String fieldId = defnField.metaId.getId();

        // For a field id d1 the two paths are the lists [d1, value] and [d1, unit]; the schema
        // column map argument is not read.
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.Long, "Value", defaultDateFormat, timeZoneKey, fieldId, VALUE);
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Unit", defaultDateFormat, timeZoneKey, fieldId, UNIT);

        return excelColumnMap;
    }

    /**
     * Wraps the varargs path in a list and calls the supplier exactly once, so every call consumes
     * one column index; a column already stored at an equal path would be replaced.
     */
    private void addColumn(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, EnumExcelSchemaColumnType columnType, String displayName, String defaultDateFormat, String timeZoneKey, String... colPathStack) {
        ExcelColumnPath excelColumnPath = new ExcelColumnPath(List.of(colPathStack));
        excelColumnMap.put(excelColumnPath, new ExcelSchemaColumn(colIndexGetterFn.get(), excelColumnPath, columnType, displayName, false, defaultDateFormat, timeZoneKey));
    }

}
