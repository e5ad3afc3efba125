/*
 * Template for turning one form field into an Excel column group. xform sorts the field's layout
 * entries into one header format and a set of column formats. reallyXform then picks the display
 * name and asks the subclass, through xformSchemaColumnMap, for the field's columns in order.
 * Subclasses decide only which columns exist, and because xform is final, the header and
 * formatting handling is shared.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.SchemaColumnMap;
import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.xform.XformToExcelSchemaCellFormat;
import com.galnevel.util.plus.StringPlus;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public abstract class XformToExcelSchemaColumnMapBase {

  public final ExcelSchemaColumnMap xform(
    DefnField defnField,
    Supplier<Integer> colIndexGetterFn,
    SchemaColumnMap schemaColumnMap,
    String defaultDateFormat,
    String timeZoneKey,
    Map<Types.MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap
  ) {
    Types.MetaIdField defnFieldId = defnField.metaId;
    ExcelSchemaCellFormat headerCellFormat = null;
    Set<ExcelSchemaCellFormat> columnCellFormatSet = new LinkedHashSet<>();
    // Layouts are looked up by the field's meta id; with no map or no entry, the header format
    // stays null and the column format set stays empty.
    if (compLayoutMap != null && compLayoutMap.containsKey(defnFieldId)) {
      Set<StudioDtoLayoutDriveSheet> layoutDriveSheetSet = compLayoutMap.get(defnFieldId);
      for (StudioDtoLayoutDriveSheet layoutDriveSheet : layoutDriveSheetSet) {
        ExcelSchemaCellFormat excelSchemaCellFormat = XformToExcelSchemaCellFormat.INSTANCE.xform(layoutDriveSheet);
        if (layoutDriveSheet.fieldLayoutOn == Types.EnumDefnDriveSheetFieldLayoutOn.header) {
          // Only one header format is kept: if several entries target the header, the last one
          // visited replaces the earlier ones.
          headerCellFormat = excelSchemaCellFormat;
        } else {
          columnCellFormatSet.add(excelSchemaCellFormat);
        }
      }
    }

    return reallyXform(defnField, colIndexGetterFn, schemaColumnMap, headerCellFormat, columnCellFormatSet, defaultDateFormat, timeZoneKey);
  }

  private ExcelSchemaColumnMap reallyXform(
    DefnField defnField,
    Supplier<Integer> colIndexGetterFn,
    SchemaColumnMap schemaColumnMap,
    ExcelSchemaCellFormat headerCellFormat,
    Set<ExcelSchemaCellFormat> columnCellFormatSet,
    String defaultDateFormat,
    String timeZoneKey
  ) {
    // A null label falls back to a label derived from the field name by StringPlus.toLabel.
    String displayName = defnField.label != null ? defnField.label : StringPlus.toLabel(defnField.name.name);
    Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = xformSchemaColumnMap(colIndexGetterFn, schemaColumnMap, defnField, defaultDateFormat, timeZoneKey);
    // The group is never marked invisible here, and the field id and type come from the source
    // schema column map, not from the definition.
    return new ExcelSchemaColumnMap(
      excelColumnMap, schemaColumnMap.fieldId, schemaColumnMap.fieldType, displayName, false,
      headerCellFormat, columnCellFormatSet);
  }

  protected abstract Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(
    Supplier<Integer> colIndexGetterFn, SchemaColumnMap schemaColumnMap, DefnField defnField,
    String defaultDateFormat, String timeZoneKey);
}
