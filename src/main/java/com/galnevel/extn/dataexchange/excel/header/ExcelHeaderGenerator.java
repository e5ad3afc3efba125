/*
 * Turns schema fields into spreadsheet header entries. Each field becomes a column group keyed by
 * its start index, and each of its columns becomes a column keyed by its own id. Header and body
 * styles are made by merging an ordered list of (merge type, format) pairs and converting the
 * merged format into a cell style. Parent formats go into those lists without borders, while field
 * and column formats go in full. Meta columns are added separately, and subclasses decide which
 * sheets exist and which maps these helpers fill.
 */
package com.galnevel.extn.dataexchange.excel.header;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnDtoColor;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelCellValueType;
import com.galnevel.excel.base.ExcelCol;
import com.galnevel.excel.base.ExcelColGroup;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.excel.cellFormatMerger.EnumCellFormatMergeType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormatConditional;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaFieldMap;
import com.galnevel.extn.dataexchange.excel.schema.IExcelMetaColumn;
import com.galnevel.extn.dataexchange.excel.xform.XformCellFormatSetToExcelCellFormat;
import com.galnevel.extn.dataexchange.excel.xform.XformExcelSchemaCellFormatToExcelCellStyle;
import com.galnevel.util.tuple.Tuple2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

abstract class ExcelHeaderGenerator {

    abstract public Map<ExcelSheetName, ExcelHeader> generate(ExcelSchema excelSchema);

    /**
     * Fills both maps in place, one entry set per field in the field map. When parentCellFormat is
     * non-null, it is merged without borders beneath each field's own formats. Both callers pass
     * fresh LinkedHashMaps, so entry order follows the field map.
     */
    protected void generateFieldColIndexMap(Map<ExcelColId, ExcelColGroup> fieldsColIndexMap,
                                            Map<ExcelColId, ExcelCol> subFieldsColIndexMap,
                                            ExcelSchemaFieldMap excelSchemaFieldMap, ExcelSchemaCellFormat parentCellFormat) {
        for (ExcelSchemaColumnMap excelSchemaColumnMap : excelSchemaFieldMap.getMap().values()) {
            // The header style is computed before the placement check, so it is built even for
            // fields that end up skipped.
            ExcelCellStyle columnHeaderCellStyle = getColumnHeaderCellStyle(parentCellFormat, excelSchemaColumnMap);
            int fieldStartIndex = excelSchemaColumnMap.getStartIndex();
            // A start index of Integer.MAX_VALUE makes the field add nothing to either map.
            if (fieldStartIndex != Integer.MAX_VALUE) {
                ExcelColId fieldColId = new ExcelColId(fieldStartIndex);
                int fieldEntIndex = excelSchemaColumnMap.getEndIndex();
                ExcelColGroup fieldCol = new ExcelColGroup()
                        .setColStartIndex(fieldStartIndex)
                        .setColEndIndex(fieldEntIndex)
                        .setColEndIndex(fieldEntIndex)
                        .setColName(excelSchemaColumnMap.getDisplayName())
                        .setCellStyle(columnHeaderCellStyle);
                fieldsColIndexMap.put(fieldColId, fieldCol);
                // if a multi column, set its own column header name, else keep the column aligned to parent column header
                boolean isMultiColumnField = fieldEntIndex > fieldStartIndex;

                // For example, start 4 and end 6 is a three-column field whose columns get their
                // own names, while start 4 and end 4 is one column left unnamed. The group's
                // header style is passed on, so every column of the field shares it.
                generateSubFieldColIndexMap(subFieldsColIndexMap, excelSchemaColumnMap, parentCellFormat, columnHeaderCellStyle, isMultiColumnField);
            }
        }
    }

    /**
     * Builds one text-valued column per schema column of the field, keyed by that column's own
     * ExcelColId. The body style is computed once per field and shared by all of its columns.
     */
    protected void generateSubFieldColIndexMap(Map<ExcelColId, ExcelCol> subFieldsColIndexMap, ExcelSchemaColumnMap excelSchemaColumnMap, ExcelSchemaCellFormat parentCellFormat, ExcelCellStyle columnHeaderCellStyle, boolean isMultiColumnField) {
        ExcelCellStyle columnCellStyle = getColumnCellStyle(excelSchemaColumnMap, parentCellFormat);
        for (ExcelSchemaColumn excelSchemaColumn : excelSchemaColumnMap.getColumnMap().values()) {
            ExcelColId subFieldColId = excelSchemaColumn.getExcelColId();

            ExcelCol subFieldCol = new ExcelCol()
                    .setColIndex(excelSchemaColumn.getColIndex())
                    .setValueType(ExcelCellValueType.text)
                    .setHeaderCellStyle(columnHeaderCellStyle)
                    .setColumnCellStyle(columnCellStyle);
            // if multiple column field, each column shows its own display name
            if (isMultiColumnField) {
                subFieldCol.setColName(excelSchemaColumn.getDisplayName());
            }
            subFieldsColIndexMap.put(subFieldColId, subFieldCol);
        }

    }

    /**
     * Merges the parent format without borders first, then the field's header format in full.
     * Either format may be null; when both are null, an empty list reaches the merger. The
     * LinkedHashSet fixes the order in which the merger receives the entries.
     */
    private ExcelCellStyle getColumnHeaderCellStyle(ExcelSchemaCellFormat parentCellFormat, ExcelSchemaColumnMap excelSchemaColumnMap) {
        ExcelSchemaCellFormat fieldHeaderCellFormat = excelSchemaColumnMap.getHeaderCellFormat();
        Set<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> headerCellFormatTupleSet = new LinkedHashSet<>();
        if (parentCellFormat != null) {
            // parent format excluding borders
            headerCellFormatTupleSet.add(Tuple2.of(EnumCellFormatMergeType.withoutBorders, parentCellFormat));
        }
        if (fieldHeaderCellFormat != null) {
            headerCellFormatTupleSet.add(Tuple2.of(EnumCellFormatMergeType.full, fieldHeaderCellFormat));
        }
        ExcelSchemaCellFormat columnHeaderCellFormat = XformCellFormatSetToExcelCellFormat.INSTANCE.xform(new ArrayList<>(headerCellFormatTupleSet));
        ExcelCellStyle columnHeaderCellStyle = XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(columnHeaderCellFormat);
        return columnHeaderCellStyle;
    }

    /**
     * Computes the body style for a field's columns from its non-conditional column formats. When
     * a parent format is present, it is placed first and merged without borders. Hyperlink fields
     * then get default link styling on the merged format before it is converted.
     */
    private ExcelCellStyle getColumnCellStyle(ExcelSchemaColumnMap excelSchemaColumnMap, ExcelSchemaCellFormat parentCellFormat) {
        Set<ExcelSchemaCellFormat> columnCellFormatSet = excelSchemaColumnMap.getColumnCellFormatSet();
        Set<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> collectorCellFormatSet = new LinkedHashSet<>();
        if (columnCellFormatSet != null) {

            // Conditional formats are dropped here, and each remaining format is merged in full.
            // Collectors.toSet gives no defined order, so the order among these formats follows
            // that set's iteration.
            collectorCellFormatSet.addAll(columnCellFormatSet.stream()
                    .filter(excelSchemaCellFormat -> !(excelSchemaCellFormat instanceof ExcelSchemaCellFormatConditional))
                    .map(cellFormat -> Tuple2.of(EnumCellFormatMergeType.full, cellFormat))
                    .collect(Collectors.toSet()));
        }

        // Without a parent format, only the column formats are merged. The two branches differ
        // only in the leading parent entry.
        if (parentCellFormat == null) {
            ExcelSchemaCellFormat columnCellFormat = XformCellFormatSetToExcelCellFormat.INSTANCE.xform(new ArrayList<>(collectorCellFormatSet));
            if (excelSchemaColumnMap.getFieldType() == Types.EnumDefnCompType.hyperlink) {
                setHyperlinkFormat(columnCellFormat);
            }
            return XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(columnCellFormat);
        } else {
            // if the section/parent has a cell format, first merge it excluding borders, then merge other formats including borders
            Set<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> parentMergedCellFormatSet = new LinkedHashSet<>();
            parentMergedCellFormatSet.add(Tuple2.of(EnumCellFormatMergeType.withoutBorders, parentCellFormat));
            parentMergedCellFormatSet.addAll(collectorCellFormatSet);
            ExcelSchemaCellFormat parentMergedCellFormat = XformCellFormatSetToExcelCellFormat.INSTANCE.xform(new ArrayList<>(parentMergedCellFormatSet));
            if (excelSchemaColumnMap.getFieldType() == Types.EnumDefnCompType.hyperlink) {
                setHyperlinkFormat(parentMergedCellFormat);
            }
            return XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(parentMergedCellFormat);
        }
    }

    /**
     * Fills only what the merged format leaves unset: underline when the text style array is null
     * or empty, and blue shade 500 when no text color is set. Explicit styling on the field
     * therefore takes precedence.
     */
    private void setHyperlinkFormat(ExcelSchemaCellFormat columnCellFormat) {
        if (columnCellFormat.getTextStyleSet() == null || columnCellFormat.getTextStyleSet().length == 0) {
            columnCellFormat.setTextStyleSet(new Types.EnumDefnTextStyle[]{Types.EnumDefnTextStyle.underlined});
        }
        if (columnCellFormat.getTextColor() == null) {
            DefnDtoColor hyperlinkColor = new DefnDtoColor();
            hyperlinkColor.value = Types.EnumDefnThemeColor.blue;
            hyperlinkColor.shade = Types.EnumDefnThemeColorShade.s500;
            columnCellFormat.setTextColor(hyperlinkColor);
        }
    }


    /**
     * Visits every EnumExcelMetaColumn constant in declaration order and adds a column for each
     * one the schema returns a column map for. A null lookup means that meta column is absent, and
     * it is skipped. The default header style is built once and shared by all of them.
     */
    protected void generateMetaColumns(IExcelMetaColumn excelSchema, Map<ExcelColId, ExcelColGroup> columnGroupMap, Map<ExcelColId, ExcelCol> columnMap) {
        ExcelSchemaCellFormat defaultHeaderFormat = ExcelSchemaCellFormat.getDefaultHeaderFormat();
        ExcelCellStyle defaultHeaderStyle = XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(defaultHeaderFormat);
        for (IExcelMetaColumn.EnumExcelMetaColumn columnName : IExcelMetaColumn.EnumExcelMetaColumn.values()) {
            ExcelSchemaColumnMap excelSchemaColumnMap = excelSchema.get(columnName);
            if (excelSchemaColumnMap != null) {
                generateMetaColumn(columnGroupMap, columnMap, excelSchemaColumnMap, defaultHeaderStyle);
            }
        }
    }

    /**
     * Adds one group and one column for a meta column, both keyed by the id of its first schema
     * column. An empty column map makes orElseThrow throw NoSuchElementException. The group gets
     * only a start index, and the column is always read-only text, hidden when the schema column
     * is invisible.
     */
    protected void generateMetaColumn(Map<ExcelColId, ExcelColGroup> columnGroupMap, Map<ExcelColId, ExcelCol> columnMap, ExcelSchemaColumnMap rowCol, ExcelCellStyle defaultHeaderStyle) {
        ExcelSchemaColumn column = rowCol.getColumnMap().values().stream().findFirst().orElseThrow();
        ExcelColId colId = column.getExcelColId();
        // When the meta column has its own header format, that format replaces the default header
        // style.
        ExcelCellStyle headerCellStyle = rowCol.getHeaderCellFormat() != null ? XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(rowCol.getHeaderCellFormat()) : defaultHeaderStyle;
        // The body style uses the same header format, merged without borders, as its base.
        ExcelCellStyle colCellStyle = computeCellStyle(rowCol.getHeaderCellFormat(), rowCol.getColumnCellFormatSet());
        boolean colInvisible = column.isInvisible();
        columnGroupMap.put(colId, new ExcelColGroup()
                .setColStartIndex(rowCol.getStartIndex())
                .setColName(rowCol.getDisplayName())
                .setCellStyle(headerCellStyle));
        columnMap.put(colId, new ExcelCol()
                .setColIndex(rowCol.getStartIndex())
                .setColName(rowCol.getDisplayName())
                .setHeaderCellStyle(headerCellStyle)
                .setColumnCellStyle(colCellStyle)
                .setPrimaryKey(column.isPrimaryKey())
                .setIndexed(column.isIndexed())
                .setValueType(ExcelCellValueType.text)
                .setHidden(colInvisible)
                .setReadOnly(true)
        );
    }

    /**
     * Merges the header format without borders first, then each column format in full, and
     * converts the result into a style. The header entry is added even when its format is null.
     * Unlike getColumnCellStyle, conditional formats are kept here. A null format set makes the
     * loop throw NullPointerException.
     */
    protected ExcelCellStyle computeCellStyle(ExcelSchemaCellFormat headerCellStyle, Set<ExcelSchemaCellFormat> columnCellFormatSet) {
        List<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> cellFormatList = new ArrayList<>();
        cellFormatList.add(Tuple2.of(EnumCellFormatMergeType.withoutBorders, headerCellStyle));
        for (ExcelSchemaCellFormat excelSchemaCellFormat : columnCellFormatSet) {
            cellFormatList.add(Tuple2.of(EnumCellFormatMergeType.full, excelSchemaCellFormat));
        }
        ExcelSchemaCellFormat excelSchemaCellFormat = XformCellFormatSetToExcelCellFormat.INSTANCE.xform(cellFormatList);
        return XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(excelSchemaCellFormat);
    }
}
