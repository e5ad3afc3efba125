/*
 * Builds the columns shared by fields that can record who captured a value, when, and where.
 * xformSchemaColumnMap lets the subclass add its own columns first. It then appends a user column,
 * a capture-time column and four location columns, each according to one of the subclass's three
 * flags. Each column is keyed by a path of the field id and a fixed suffix, and it draws its index
 * from the shared supplier as it is added.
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

public abstract class XformToExcelSchemaColumnMapCaptureType extends XformToExcelSchemaColumnMapBase {

  public static final String USER = "user";
  public static final String CAPTURE_TIME = "captureTime";
  public static final String GEO_POINT = "geoPoint";
  public static final String ADDRESS = "address";
  public static final String CITY = "city";
  public static final String COUNTRY = "country";

  @Override
  protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(
    Supplier<Integer> colIndexGetterFn, SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey
  ) {
    // The LinkedHashMap keeps insertion order, which matches the order in which the indexes are
    // drawn.
    Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = new LinkedHashMap<>();
    String fieldId = defnField.metaId.getId();
    addCustomColumns(excelColumnMap, colIndexGetterFn, fieldId, defaultDateFormat, timeZoneKey);
    if (doCaptureUser(defnField)) {
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "User", defaultDateFormat, timeZoneKey, fieldId, USER);
    }
    if (doCaptureTime(defnField)) {
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.Date, "Capture time", defaultDateFormat, timeZoneKey, fieldId, CAPTURE_TIME);
    }
    // Location adds four columns at once. For example, a switch field with user and location on,
    // and the supplier at 5, gets value 5, user 6, geo point 7, address 8, city 9 and country 10.
    if (doCaptureLocation(defnField)) {
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.GeoPoint, "Geo point", defaultDateFormat, timeZoneKey, fieldId, GEO_POINT);
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Address", defaultDateFormat, timeZoneKey, fieldId, ADDRESS);
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "City", defaultDateFormat, timeZoneKey, fieldId, CITY);
      addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Country", defaultDateFormat, timeZoneKey, fieldId, COUNTRY);
    }
    return excelColumnMap;
  }

  protected abstract void addCustomColumns(
    Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId,
    String defaultDateFormat, String timeZoneKey);

  protected abstract boolean doCaptureUser(DefnField defnField);

  protected abstract boolean doCaptureTime(DefnField defnField);

  protected abstract boolean doCaptureLocation(DefnField defnField);

  protected void addColumn(
    Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn,
    EnumExcelSchemaColumnType columnType, String displayName, String defaultDateFormat, String timeZoneKey,
    String... colPathStack
    ) {
    // List.of rejects null parts, so a null field id fails here. The supplier is called once per
    // column, so columns must be added in the order they should appear.
    ExcelColumnPath excelColumnPath = new ExcelColumnPath(List.of(colPathStack));
    excelColumnMap.put(excelColumnPath,
      new ExcelSchemaColumn(colIndexGetterFn.get(), excelColumnPath, columnType, displayName, false, defaultDateFormat, timeZoneKey));
  }
}
