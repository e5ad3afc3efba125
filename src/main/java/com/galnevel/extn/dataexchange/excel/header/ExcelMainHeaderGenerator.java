/*
 * Builds the single header for the main sheet, which has three levels: one group per section
 * spanning its start to end index, one group per field, and one column per field column. Each
 * section's header format serves both as the section group's style and as the parent format its
 * fields merge without borders. Meta columns are added after all sections, into the field-group
 * and column maps. The result is a one-entry map keyed by the main sheet name.
 */
package com.galnevel.extn.dataexchange.excel.header;

import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelCol;
import com.galnevel.excel.base.ExcelColGroup;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaComposite;
import com.galnevel.extn.dataexchange.excel.xform.XformExcelSchemaCellFormatToExcelCellStyle;

import java.util.LinkedHashMap;
import java.util.Map;

class ExcelMainHeaderGenerator extends ExcelHeaderGenerator {

    protected static final ExcelMainHeaderGenerator INSTANCE = new ExcelMainHeaderGenerator();

    @Override
    public Map<ExcelSheetName, ExcelHeader> generate(ExcelSchema excelSchema) {
        Map<ExcelColId, ExcelColGroup> columnGroupMap = new LinkedHashMap<>();
        Map<ExcelColId, ExcelCol> columnMap = new LinkedHashMap<>();
        // section header groups
        Map<ExcelColId, ExcelColGroup> columnParentGrouMap = new LinkedHashMap<>();

        // Sections are visited in section-map order. Section groups are keyed by start index, so
        // if two sections share a start only the later group is kept, though the fields of both
        // sections are still added.
        for (ExcelSchemaComposite excelSchemaSection : excelSchema.getSectionMap().getMap().values()) {
            ExcelSchemaCellFormat schemaHeaderCellFormat = excelSchemaSection.getHeaderCellFormat();

            // section merging would use explicit section format for the merge
            ExcelCellStyle sectionHeaderCellStyle = XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(schemaHeaderCellFormat);
            int sectionStartIndex = excelSchemaSection.getStartIndex();
            int sectionEndIndex = excelSchemaSection.getEndIndex();
            // A section whose start is Integer.MAX_VALUE and whose end is Integer.MIN_VALUE gets
            // no group, and none of its fields are generated. Only that exact pair triggers the
            // skip.
            if (sectionStartIndex == Integer.MAX_VALUE && sectionEndIndex == Integer.MIN_VALUE) continue;
            ExcelColId sectionColId = new ExcelColId(sectionStartIndex);
            ExcelColGroup sectionCol = new ExcelColGroup()
                    .setColStartIndex(sectionStartIndex)
                    .setColEndIndex(sectionEndIndex)
                    .setColName(excelSchemaSection.getDisplayName())
                    .setCellStyle(sectionHeaderCellStyle);
            columnParentGrouMap.put(sectionColId, sectionCol);
            // field + subfield column generation
            generateFieldColIndexMap(columnGroupMap, columnMap, excelSchemaSection.getFieldMap(), schemaHeaderCellFormat);
        }
        // Meta columns are added once for the whole schema after every section, so they follow all
        // field columns in the insertion-ordered maps.
        generateMetaColumns(excelSchema, columnGroupMap, columnMap);
        ExcelHeader excelHeader = new ExcelHeader(columnParentGrouMap, columnGroupMap, columnMap);
        ExcelSheetName mainSheet = excelSchema.getMainSheetName();
        Map<ExcelSheetName, ExcelHeader> sheetHeaderMap = new LinkedHashMap<>();

        sheetHeaderMap.put(mainSheet, excelHeader);
        return sheetHeaderMap;
    }
}
