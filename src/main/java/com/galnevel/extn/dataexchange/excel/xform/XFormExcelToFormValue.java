/*
 * Rebuilds form values, keyed by row id, from parsed workbook data. Grid sheets are read first
 * into a map of grid id, then parent row id, then grid row id; after that each main-sheet row
 * becomes a FormValue whose section fields are resolved through ExcelColValueResolverMap and whose
 * grids are attached by looking up that row's id. The existing spreadsheet rows are passed down so
 * resolvers can compare against current values. Row id text that cannot be parsed gets a fresh id
 * recorded in newRowIdMapping, which both passes share, so equal text always resolves to the same
 * id. Rows whose id repeats are placed in conflicting maps instead of replacing the first one.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.MetaIdGrid;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaComposite;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGrid;
import com.galnevel.extn.dataexchange.excel.value.ExcelColValueResolverMap;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class XFormExcelToFormValue {
    
    /**
     * The class holds no fields, so one shared instance serves every call.
     */
    public static final XFormExcelToFormValue INSTANCE = new XFormExcelToFormValue();
    
    public XformDtoFormValueMap xform(ExcelSchema schema,
                                      Map<RowId, FormValue> spreadsheetRows,
                                      Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> allExcelData,
                                      IFormValueResolverCtx formValueCompleterCtx) {
        // Starts with an empty insertion-ordered mapping; the caller can read the generated ids
        // from the result.
        return xform(schema, spreadsheetRows, allExcelData, formValueCompleterCtx, new LinkedHashMap<>());
    }
    
    public XformDtoFormValueMap xform(ExcelSchema schema,
                                      Map<RowId, FormValue> spreadsheetRows,
                                      Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> allExcelData,
                                      IFormValueResolverCtx formValueCompleterCtx,
                                      Map<String, RowId> newRowIdMapping) {

        var schemaGridCollection = schema.getGridMap().getMap().values();
        var conflictingGridRowMap = new HashMap<MetaIdGrid, Map<RowId, Map<RowId, FieldDtoGridRow>>>();
        // The grid pass runs first and fills newRowIdMapping, so a parent id text first seen on a
        // grid sheet maps to the same id when the main sheet reuses that text.
        var gridValueMap = getGridValueMap(schemaGridCollection, spreadsheetRows, allExcelData, formValueCompleterCtx, newRowIdMapping, conflictingGridRowMap);

        var formValueMap = new LinkedHashMap<RowId, FormValue>();
        var conflictingFormValueMap = new LinkedHashMap<RowId, FormValue>();
        var mainSheetName = schema.getMainSheetName();
        for (var sheetRow : allExcelData.get(mainSheetName).values()) {
            FormValue formValue = new FormValue();
            var rowId = getRowId(schema.getRowColumn(), sheetRow, newRowIdMapping);
            formValue.rowId = rowId;

            // Null for rows not yet in the spreadsheet; the getter below then gives resolvers null
            // for every field.
            var spreadsheetRow = spreadsheetRows.get(rowId);

            Map<MetaIdComp, Object> valueMap = new HashMap<>();

            for (ExcelSchemaComposite composite : schema.getSectionMap().getMap().values()) {
                // All sections write into the same valueMap, so a field id present in two sections
                // keeps the value written last.
                fillFieldValues(sheetRow, composite, formValueCompleterCtx, valueMap::put, fieldId -> spreadsheetRow == null ? null : spreadsheetRow.valueMap.get(fieldId));
            }

            for (var gridValueMapEntry : gridValueMap.entrySet()) {
                var gridId = gridValueMapEntry.getKey();
                var gridRowMapForRow = gridValueMapEntry.getValue();
                // A grid with no rows under this parent is left out of the value map rather than
                // stored empty.
                var gridRowMap = gridRowMapForRow.get(rowId);
                if (gridRowMap != null) {
                    FieldValueGrid grid = new FieldValueGrid();
                    // keys follow the LinkedHashMap order, which is the order the grid rows were
                    // read from their sheet.
                    grid.keys = gridRowMap.keySet().toArray(RowId[]::new);
                    grid.map = gridRowMap;
                    valueMap.put(gridId, grid);
                }
            }

            formValue.valueMap = valueMap;
            // The first row with a given id wins; with three rows sharing an id, the second and
            // then the third go into the conflicting map, the third replacing the second.
            if (formValueMap.containsKey(rowId)) {
                conflictingFormValueMap.put(rowId, formValue);
            } else {
                formValueMap.put(rowId, formValue);
            }
        }
        
        return new XformDtoFormValueMap(formValueMap, newRowIdMapping, conflictingFormValueMap, conflictingGridRowMap);
    }

    @AllArgsConstructor
    public static class XformDtoFormValueMap {
        public final Map<RowId, FormValue> formValueMap;
        public final Map<String, RowId> newRowIdMapping;
        public final Map<RowId, FormValue> conflictingFormValueMap;
        public final Map<MetaIdGrid, Map<RowId, Map<RowId, FieldDtoGridRow>>> conflictingGridRowMap;

    }

    private Map<MetaIdGrid, Map<RowId, Map<RowId, FieldDtoGridRow>>> getGridValueMap(Collection<ExcelSchemaGrid> schemaGridCollection,
                                                                                     Map<RowId, FormValue> spreadsheetRows,
                                                                                     Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> allExcelData,
                                                                                     IFormValueResolverCtx formValueCompleterCtx,
                                                                                     Map<String, RowId> newRowIdMapping,
                                                                                     Map<MetaIdGrid, Map<RowId, Map<RowId, FieldDtoGridRow>>> conflictingGridRowMap) {
        // Nested as grid id, then parent row id, then grid row id, with each parent's rows kept in
        // sheet order.
        Map<MetaIdGrid, Map<RowId, Map<RowId, FieldDtoGridRow>>> rowGridRowListMap = new HashMap<>();

        for (ExcelSchemaGrid schemaGrid : schemaGridCollection) {

            var sheetName = schemaGrid.getExcelSheetName();
            for (var sheetRow : allExcelData.get(sheetName).values()) {
                FieldDtoGridRow gridRow = new FieldDtoGridRow();

                Map<MetaIdField, Object> valueMap = new HashMap<>();

                var rowId = getRowId(schemaGrid.getRowColumn(), sheetRow, newRowIdMapping);
                gridRow.rowId = rowId;

                // The row id and the parent row id are read from two different columns of the same
                // sheet row, both through the shared mapping.
                var parentRowId = getRowId(schemaGrid.getParentRowColumn(), sheetRow, newRowIdMapping);
                var spreadsheetRow = spreadsheetRows.get(parentRowId);

                var gridId = (MetaIdGrid) schemaGrid.getMetaId();

                // Walks the existing parent row, then its grid, then the grid row with this id,
                // returning null as soon as any level is missing.
                fillFieldValues(sheetRow, schemaGrid, formValueCompleterCtx, valueMap::put, fieldId -> {
                    if (spreadsheetRow == null) {
                        return null;
                    } else {
                        var spreadsheetGrid = (FieldValueGrid) spreadsheetRow.valueMap.get(gridId);
                        if (spreadsheetGrid == null)
                            return null;
                        var spreadsheetGridRow = spreadsheetGrid.map.get(rowId);

                        if (spreadsheetGridRow == null)
                            return null;
                        return spreadsheetGridRow.valueMap.get(fieldId);
                    }
                });

                gridRow.valueMap = valueMap;
                // A grid row counts as a duplicate only when the same grid already holds that row
                // id under the same parent.
                if (rowGridRowListMap.containsKey(gridId) && rowGridRowListMap.get(gridId).containsKey(parentRowId) &&
                        rowGridRowListMap.get(gridId).get(parentRowId).containsKey(rowId)) {
                    // Duplicates are grouped by grid id and then by the repeated row id.
                    conflictingGridRowMap.computeIfAbsent(gridId, k -> new HashMap<>()).computeIfAbsent(rowId, k -> new LinkedHashMap<>()).put(rowId, gridRow);
                } else {
                    rowGridRowListMap.computeIfAbsent(gridId, k -> new HashMap<>())
                            .computeIfAbsent(parentRowId, k -> new LinkedHashMap<>())
                            .put(gridRow.rowId, gridRow);
                }
            }
        }
        
        return rowGridRowListMap;
    }

    private void fillFieldValues(Map<ExcelColId, ExcelCellValue<?>> sheetRow,
                                 ExcelSchemaComposite composite,
                                 IFormValueResolverCtx formValueCompleterCtx,
                                 BiConsumer<MetaIdField, Object> fieldValueConsumerFn,
                                 Function<MetaIdField, Object> spreadsheetFieldGetterFn) {
        for (ExcelSchemaColumnMap columnMap : composite.getFieldMap().getMap().values()) {
            var fieldType = columnMap.getFieldType();

            // A null result is skipped, so the field is left out of the value map instead of being
            // stored as null.
            var fieldValue = ExcelColValueResolverMap.INSTANCE.resolveAsFieldValue(fieldType, columnMap, sheetRow, formValueCompleterCtx, spreadsheetFieldGetterFn);
            if (fieldValue != null) {
                fieldValueConsumerFn.accept(columnMap.getFieldId(), fieldValue);
            }

        }
    }

    /**
     * Only the first column of the row-id column map is used; an empty column map throws
     * NoSuchElementException from orElseThrow.
     */
    private RowId getRowId(ExcelSchemaColumnMap rowColumnMap, Map<ExcelColId, ExcelCellValue<?>> sheetRow, Map<String, RowId> newRowIdMapping) {
        var rowColumn = rowColumnMap.getColumnMap().values().stream().findFirst().orElseThrow();
        var rowColCellValue = sheetRow.get(rowColumn.getExcelColId());
        // Because blank or missing row-id cells are rejected, every row that reaches the maps has
        // a non-null id.
        if (rowColCellValue != null && rowColCellValue.value != null) {
            Object rowColValue = rowColCellValue.value;
            var rowIdString = rowColValue.toString();
            RowId rowId;
            try {
                // Text already mapped reuses its earlier id. Otherwise the text is parsed, and if
                // the parse or the cast fails, text such as "R-7" gets a generated id that every
                // later "R-7" will share.
                rowId = newRowIdMapping.containsKey(rowIdString)
                        ? newRowIdMapping.get(rowIdString)
                        : (RowId) SysId.create(rowIdString);
            } catch (AssertionError | ClassCastException e) {
                // not a valid row id: assign a fresh one and remember the mapping
                rowId = SysId.nextId(RowId.class);
                newRowIdMapping.put(rowIdString, rowId);
            }
            return rowId;
        } else {
            throw new InvalidExcelSheetDataException("Row id required");
        }
    }
}
