/*
 * Top-level description of an Excel exchange: file and main sheet names, default date format and
 * time zone, sections, grids and the meta columns looked up through get.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.IDataExchangeSchema;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.util.Map;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class ExcelSchema implements IExcelMetaColumn, IDataExchangeSchema
{
    private final ExcelName excelFileName;
    private final ExcelSheetName mainSheetName;
    private final String defaultDateFormat;
    private final String timeZoneKey;
    private final ExcelSchemaSectionMap sectionMap;
    private final ExcelSchemaGridMap gridMap;
    private final Map<EnumExcelMetaColumn, ExcelSchemaColumnMap> metaColumnMap;

    @Override
    public ExcelSchemaColumnMap get(final EnumExcelMetaColumn column) {
        // Returns null when the map has no entry for that meta column; a null map throws.
        return this.metaColumnMap.get(column);
    }
}
