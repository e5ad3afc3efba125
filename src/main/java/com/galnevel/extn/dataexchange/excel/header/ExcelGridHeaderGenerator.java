/*
 * Builds one header per grid sheet in a schema. For each grid, the field columns are laid out with
 * the grid's header format as the parent format. The shared meta columns and the optional
 * parent-row column are then added. The resulting two-level header, made of field groups and
 * columns with no section level, is keyed by the grid's sheet name. ExcelHeaderFactory merges
 * these entries into its map after the main sheet's.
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
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGrid;
import com.galnevel.extn.dataexchange.excel.xform.XformExcelSchemaCellFormatToExcelCellStyle;

import java.util.LinkedHashMap;
import java.util.Map;

class ExcelGridHeaderGenerator extends ExcelHeaderGenerator {

    /**
     * The generator has no fields, so this one shared instance serves every call.
     */
    protected static final ExcelGridHeaderGenerator INSTANCE = new ExcelGridHeaderGenerator();

    @Override
    public Map<ExcelSheetName, ExcelHeader> generate(ExcelSchema excelSchema) {
        Map<ExcelSheetName, ExcelHeader> sheetHeaderMap = new LinkedHashMap<>();
        // Grids are visited in grid-map order, and the LinkedHashMap keeps that order. If two
        // grids share a sheet name, only the later one's header is kept.
        for (ExcelSchemaGrid excelSchemaGrid : excelSchema.getGridMap().getMap().values()) {
            Map<ExcelColId, ExcelCol> columnMap = new LinkedHashMap<>();
            Map<ExcelColId, ExcelColGroup> columnGroupMap = new LinkedHashMap<>();
            generateFieldColIndexMap(columnGroupMap, columnMap, excelSchemaGrid.getFieldMap(), excelSchemaGrid.getHeaderCellFormat());
            // Meta columns are added after the field columns, so they come later in the
            // insertion-ordered maps. An entry whose ExcelColId matches a field column replaces
            // that field column.
            generateMetaColumns(excelSchemaGrid, columnGroupMap, columnMap);
            ExcelHeader gridHeader = new ExcelHeader(columnGroupMap, columnMap);
            ExcelSheetName gridSheet = excelSchemaGrid.getExcelSheetName();
            sheetHeaderMap.put(gridSheet, gridHeader);
        }
        return sheetHeaderMap;
    }

    /**
     * This overloads the base method rather than overriding it. It is chosen because generate
     * passes a value typed ExcelSchemaGrid, and it adds the grid's parent-row column after the
     * standard meta columns.
     */
    protected void generateMetaColumns(ExcelSchemaGrid excelSchemaGrid, Map<ExcelColId, ExcelColGroup> columnGroupMap, Map<ExcelColId, ExcelCol> columnMap) {

        ExcelSchemaCellFormat defaultHeaderFormat = ExcelSchemaCellFormat.getDefaultHeaderFormat();
        // This style is used only as the parent-row column's header style when that column has no
        // header format of its own.
        ExcelCellStyle defaultHeaderStyle = XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(defaultHeaderFormat);
        super.generateMetaColumns(excelSchemaGrid, columnGroupMap, columnMap);
        ExcelSchemaColumnMap parentRowColumnMap = excelSchemaGrid.getParentRowColumn();
        if (parentRowColumnMap != null) {
            generateMetaColumn(columnGroupMap, columnMap, parentRowColumnMap, defaultHeaderStyle);
        }
    }
}
