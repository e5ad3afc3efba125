/*
 * Turns every column of the field's schema column map into a spreadsheet column, keyed by the same
 * path and labelled from the path's last segment. Indexes are drawn from the supplier in the order
 * the schema map's values are streamed, and the result is collected into a LinkedHashMap so that
 * order is kept.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.SchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.util.plus.StringPlus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class XformToExcelSchemaColumnMapFallback extends XformToExcelSchemaColumnMapBase {

    @Override
    protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(Supplier<Integer> colIndexGetterFn
            , SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey) {
        return schemaColumnMap.columnMap.values().stream()
                .map(schemaColumn -> {
                    String excelSchemaColumnDisplayName = getExcelSchemaColumnDisplayName(schemaColumn.columnPath.value);

                    ExcelSchemaColumn excelSchemaColumn = XformToExcelSchemaColumn.INSTANCE.xform(colIndexGetterFn.get(), schemaColumn, excelSchemaColumnDisplayName, false, defaultDateFormat, timeZoneKey);
                    ExcelColumnPath excelColumnPath = new ExcelColumnPath(schemaColumn.columnPath.value);
                    return Map.entry(excelColumnPath, excelSchemaColumn);
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
    }

    /**
     * Returns null for a null or empty path; otherwise it labels the text after the last slash, so
     * "location/city" gives the label of "city".
     */
    private String getExcelSchemaColumnDisplayName(String columnPath) {
        if (columnPath == null || columnPath.isEmpty()) return null;

        String[] columnPathSegments = columnPath.split("/");
        int length = columnPathSegments.length;
        // split drops trailing empty strings, so a path made only of slashes, such as "/", gives
        // an empty array and null here.
        if (length == 0) return null;

        String lastSegment = columnPathSegments[length - 1];
        return StringPlus.toLabel(lastSegment);
    }

}
