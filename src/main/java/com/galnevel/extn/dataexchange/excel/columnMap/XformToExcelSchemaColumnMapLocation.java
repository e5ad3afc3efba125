/*
 * Expands a location field into five columns under the prefix fieldId/value: a GeoPoint column,
 * three String columns for address, city and country, and a Date column. Each addColumn call pulls
 * the next index from the supplier, so the column order in the sheet follows the call order, which
 * the LinkedHashMap keeps.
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

public class XformToExcelSchemaColumnMapLocation extends XformToExcelSchemaColumnMapBase {

    /**
     * Middle segment shared by all five paths; a field id loc1 gives, for example, [loc1, value,
     * city].
     */
    public static final String VALUE = "value";

    @Override
    protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(Supplier<Integer> colIndexGetterFn
            , SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey) {

        Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = new LinkedHashMap<>();

        String fieldId = defnField.metaId.getId();

        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.GeoPoint, "Geo point", defaultDateFormat, timeZoneKey, fieldId, VALUE, "geoPoint");
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Address", defaultDateFormat, timeZoneKey, fieldId, VALUE, "address");
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "City", defaultDateFormat, timeZoneKey, fieldId, VALUE, "city");
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Country", defaultDateFormat, timeZoneKey, fieldId, VALUE, "country");
        // Added last, so the Date column gets the highest of the five indexes the supplier hands
        // out here.
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.Date, "Date time", defaultDateFormat, timeZoneKey, fieldId, VALUE, "dateTime");

        return excelColumnMap;
    }

    /**
     * Protected, so subclasses may reuse it. Each call consumes one index and replaces any column
     * already stored at an equal path.
     */
    protected void addColumn(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, EnumExcelSchemaColumnType columnType, String displayName, String defaultDateFormat, String timeZoneKey, String... colPathStack) {
        ExcelColumnPath excelColumnPath = new ExcelColumnPath(List.of(colPathStack));
        excelColumnMap.put(excelColumnPath, new ExcelSchemaColumn(colIndexGetterFn.get(), excelColumnPath, columnType, displayName, false, defaultDateFormat, timeZoneKey));
    }

}
