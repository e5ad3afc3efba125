/*
 * Converts records of one entity to and from an xlsx workbook for the file-based data exchange
 * provider. When writing, each FormValue is completed through the resolver context. It then
 * becomes one main-sheet row, built from its section fields plus system columns, and one row per
 * grid row on that grid's own sheet, which an Excel proxy inserts or upserts. When reading, a
 * workbook waiting for processing is parsed against the last-read copy and the database rows and
 * diffed into removes, inserts and updates, and then it replaces the last-read copy. Removals and
 * the row-id tree find rows through the row-id and parent-row-id columns the schema declares, and
 * failed records are written to a separate error workbook built from an error schema.
 */
package com.galnevel.extn.dataexchange.excel;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.base.comparator.FormValueEqualityComparator;
import com.galnevel.excel.Excel;
import com.galnevel.excel.ExcelDefn;
import com.galnevel.excel.ExcelProxy;
import com.galnevel.excel.IExcel;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCellValueThemed;
import com.galnevel.excel.base.ExcelCellValueType;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.DriveSheetDelta;
import com.galnevel.extn.dataexchange.EnumDataExchangeProviderType;
import com.galnevel.extn.dataexchange.ExportFileName;
import com.galnevel.extn.dataexchange.IDataExchangeState;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.cellFormatMerger.EnumCellFormatMergeType;
import com.galnevel.extn.dataexchange.excel.header.ExcelHeaderFactory;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormatConditional;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaComposite;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaFieldMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGrid;
import com.galnevel.extn.dataexchange.excel.schema.IExcelMetaColumn;
import com.galnevel.extn.dataexchange.excel.value.ExcelColValueResolverMap;
import com.galnevel.extn.dataexchange.excel.xform.XFormExcelToFormValue;
import com.galnevel.extn.dataexchange.excel.xform.XformCellFormatSetToExcelCellFormat;
import com.galnevel.extn.dataexchange.excel.xform.XformExcelSchemaCellFormatToExcelCellStyle;
import com.galnevel.extn.dataexchange.impl.DataExchangeProviderFile;
import com.galnevel.util.delta.Delta;
import com.galnevel.util.delta.DeltaMap;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.util.tuple.Tuple2;
import com.galnevel.util.tuple.Tuple3;
import com.galnevel.xform.ConditionStatementEvaluator;
import com.galnevel.xform.XformFormValueRawToFormValue;
import com.galnevel.xform.XformFormValueToFormValueRaw;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Excel implementation of the file provider. Members used here but not declared here, such as
 * entDir, flatMap, LOG and exportFileMetaTable, are inherited from DataExchangeProviderFile.
 */
class DataExchangeProviderFileExcel extends DataExchangeProviderFile {
    /**
     * Schema of the data workbook; excelDefn is derived from it once in the constructor and is the
     * definition used by the two-argument getExcel.
     */
    private final ExcelSchema schema;
    private final ExcelDefn excelDefn;

    /**
     * MD5 of the schema serialized to JSON, returned by getSchemaHash; any change in the
     * serialized schema yields a different hash.
     */
    private final String schemaHash;

    /**
     * Error schema and its definition are read only by reallyHandleError, which writes failed
     * records to a separate error workbook.
     */
    private final ExcelSchema errorSchema;
    private final ExcelDefn errorExcelDefn;
    /**
     * Resolver context shared by all cell building: it completes form values, turns user ids into
     * handles and returns field definitions.
     */
    private final IFormValueResolverCtx formValueCompleterCtx;


    /**
     * Both schemas are cast to ExcelSchema, so a state whose schema is of another type fails here
     * with ClassCastException. The schemas must be assigned before createExcelDefn runs on them.
     */
    DataExchangeProviderFileExcel(Types.EntId entId, IDataExchangeState dataState) {
        super(entId, dataState);

        schema = (ExcelSchema) dataState.getExcelSchema();


        errorSchema = (ExcelSchema) dataState.getErrorSchema();

        excelDefn = createExcelDefn(schema);
        errorExcelDefn = createExcelDefn(errorSchema);

        formValueCompleterCtx = dataState.getFormValueCompleterCtx();

        // Hashing the JSON text means two schemas that serialize identically share a hash.
        var jsonString = GsonPlus.toJsonString(schema);

        schemaHash = StringPlus.md5(jsonString);
    }

    /**
     * Builds the sheet-name to header map through ExcelHeaderFactory and wraps it in an ExcelDefn.
     * It is static so the same code serves both the data schema and the error schema.
     */
    public static ExcelDefn createExcelDefn(ExcelSchema excelSchema) {

        Map<ExcelSheetName, ExcelHeader> sheetHederMap = ExcelHeaderFactory.create(excelSchema);

        var excelDefn = new ExcelDefn(sheetHederMap);
        return excelDefn;
    }

    /**
     * Returns the first column in the map's iteration order, not an index. orElseThrow raises
     * NoSuchElementException when the column map is empty, so every system column written must
     * declare at least one column.
     */
    private static ExcelSchemaColumn getColIndexForSystemColumn(ExcelSchemaColumnMap parentRowColumn) {
        var firstEntry = parentRowColumn
                .getColumnMap()
                .entrySet()
                .stream()
                .findFirst();

        var fEntry = firstEntry.orElseThrow();
        return fEntry.getValue();
    }

    /**
     * Upsert path: no row errors are attached and overwriteAll is false, so insertOrUpsert calls
     * excel.upsert.
     */
    @Override
    protected Set<File> reallyUpserts(Types.EnumDefnMonth beginningOfTheYear, Map<Types.RowId, FormValue> formValueMap, boolean createEmptyIfNotExists, File exportFile) {
        Map<Types.RowId, String> errorMap = Map.of();
        return insertOrUpsert(formValueMap, errorMap, false, createEmptyIfNotExists, exportFile);
    }

    /**
     * Insert path: same as the upsert hook but with overwriteAll true, which makes insertOrUpsert
     * call excel.insert.
     */
    @Override
    protected Set<File> reallyInserts(Types.EnumDefnMonth beginningOfTheYear, Map<Types.RowId, FormValue> formValueMap, boolean createEmptyIfNotExists, File exportFile) {
        Map<Types.RowId, String> errorMap = Map.of();
        return insertOrUpsert(formValueMap, errorMap, true, createEmptyIfNotExists, exportFile);
    }

    /**
     * Opens the workbook without creating parent folders, since this only asks whether the file is
     * open.
     */
    @Override
    protected boolean isFileOpen(File file) {
        return getExcel(file, false).isExcelFileOpen();
    }

    /**
     * Computes what changed in a workbook that is waiting for processing by comparing it with the
     * copy read last time. Either way, the ready file ends up moved into the last-read folder and
     * its now possibly empty folder is removed.
     */
    @Override
    protected DriveSheetDelta reallyGetModifiedPartitions(ExportFileName fileName) {
        var readyFile = getReadyProcessingExportFile(fileName);

        var lastReadFile = getLastReadExportFile(fileName);

        // two versions are identical.
        if (readyFile.lastModified() == lastReadFile.lastModified()) {
            // Equal modification times are taken to mean no edit, so parsing is skipped. The ready
            // copy still replaces the last-read copy so that the next call compares against it.
            IOPlus.move(
                    readyFile.getParentFile(),
                    lastReadFile.getParentFile(),
                    readyFile);
            //do not care about result.
            deleteEmptyDirectory(readyFile.getParentFile());
            // Empty removes, inserts and updates tell the caller nothing changed.
            return new DriveSheetDelta(Map.of(), Map.of(), Map.of());
        }

        // V1 holds rows parsed from the ready workbook (new state) and V2 the baseline rows (old
        // state). If reading failed, both maps are empty and the delta below is empty too.
        var tuple2 = loadDataForDelta(fileName, readyFile, lastReadFile);
        var newRowMap = tuple2.getV1();
        var oldRowMap = tuple2.getV2();

        // The move must come after loadDataForDelta, because that step still reads the previous
        // last-read file before it is replaced.
        IOPlus.move(
                readyFile.getParentFile(),
                lastReadFile.getParentFile(),
                readyFile);

        deleteEmptyDirectory(readyFile.getParentFile());


        // Compares new rows with old rows using FormValueEqualityComparator. The loops below look
        // up removes in the old map and inserts and updates in the new map.
        Delta<Types.RowId> delta = new DeltaMap<>(newRowMap)
                .getDelta(
                        oldRowMap,
                        FormValueEqualityComparator::equals
                );

        Map<Types.RowId, FormValueRaw> removeMap = new LinkedHashMap<>();

        for (var removeRowId : delta.removes) {
            var formValueRaw = oldRowMap.get(removeRowId);
            // Keys each entry by the row's own rowId and converts it back to its raw form for the
            // DriveSheetDelta.
            removeMap.put(formValueRaw.rowId, XformFormValueToFormValueRaw.xform(formValueRaw));
        }

        Map<Types.RowId, FormValueRaw> insertMap = new LinkedHashMap<>();
        for (var insertRowId : delta.inserts) {
            var formValueRaw = newRowMap.get(insertRowId);
            insertMap.put(formValueRaw.rowId, XformFormValueToFormValueRaw.xform(formValueRaw));
        }

        Map<Types.RowId, FormValueRaw> updateMap = new LinkedHashMap<>();
        for (var updateRowId : delta.updates) {
            var formValueRaw = newRowMap.get(updateRowId);
            updateMap.put(formValueRaw.rowId, XformFormValueToFormValueRaw.xform(formValueRaw));
        }

        // Argument order is removes, inserts, updates.
        return new DriveSheetDelta(removeMap, insertMap, updateMap);
    }

    @NotNull
    private Tuple2<Map<Types.RowId, FormValue>, Map<Types.RowId, FormValue>> loadDataForDelta(ExportFileName fileName, File readyFile, File lastReadFile) {
        try {
            var excel = getExcel(readyFile, true);

            var dbRows = getDbRows(fileName);

            Map<Types.RowId, FormValue> currentRows;
            if (lastReadFile.exists()) {
                var lastReadExcel = getExcel(lastReadFile, true);

                // Only formValueMap is kept from the parse result; it becomes the baseline the
                // ready workbook is compared with.
                currentRows = XFormExcelToFormValue.INSTANCE.xform(
                        schema,
                        dbRows,
                        lastReadExcel.getAll(),
                        formValueCompleterCtx
                ).formValueMap;

            } else {
                currentRows = dbRows;
            }

            var dto = XFormExcelToFormValue.INSTANCE.xform(
                    schema,
                    currentRows,
                    excel.getAll(),
                    formValueCompleterCtx
            );
            // These are the new rows, the first element of the returned pair.
            Map<Types.RowId, FormValue> excelRowMap = dto.formValueMap;


            return Tuple2.of(excelRowMap, currentRows);
        } catch (Exception cause) {
            // Recovery path: the export file is set aside in the conflict folder rather than being
            // parsed again on the next call.
            LOG.error("Error while reading file = " + fileName + ", moving file to conflict directory");
            var exportFile = getExportFile(fileName);
            var conflictDir = getConflictDir();
            if (exportFile.exists()) {
                // The move is skipped when the export file is already gone.
                IOPlus.move(exportFile.getParentFile(), conflictDir, exportFile, false);
            }
            this.cleanup(fileName);
            return Tuple2.of(Map.of(), Map.of());
        }
    }

    @NotNull
    private Map<Types.RowId, FormValue> getDbRows(ExportFileName fileName) {
        Map<Types.RowId, FormValue> currentRows;
        var exportFileDir = fileName.getExportFileDir();
        var dataProviderHook = getDataState().getDataProviderHook();

        switch (exportFileDir) {
            case master -> {
                currentRows = dataProviderHook.getAll()
                        .entrySet()
                        .stream()
                        .map(rowIdFormValueRawEntry -> {
                            var xform = XformFormValueRawToFormValue
                                    .INSTANCE
                                    .xform(flatMap, rowIdFormValueRawEntry.getValue());
                            return Map.entry(rowIdFormValueRawEntry.getKey(), xform);
                        })
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            }
            case data -> {
                // The time window for a data file comes from its entry in the export file meta
                // table.
                CtoExportFileMeta ctoExportFileMeta = exportFileMetaTable.get().get(fileName);
                currentRows = dataProviderHook.get(
                                ctoExportFileMeta.getStartTime(),
                                ctoExportFileMeta.getEndTime()
                        )
                        .entrySet()
                        .stream()
                        .map(rowIdFormValueRawEntry -> {
                            FormValue xform = XformFormValueRawToFormValue.INSTANCE.xform(flatMap, rowIdFormValueRawEntry.getValue());
                            return Map.entry(rowIdFormValueRawEntry.getKey(), xform);
                        })
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            }
            default -> {
                currentRows = Map.of();
            }
        }
        return currentRows;
    }

    private Set<File> insertOrUpsert(Map<Types.RowId, FormValue> formValueMap, Map<Types.RowId, String> errorMap, boolean overwriteAll, boolean createEmptyIfNotExists, File exportFile) {
        return this.insertOrUpsert(formValueMap, errorMap, overwriteAll, createEmptyIfNotExists, exportFile, schema, excelDefn);
    }

    /**
     * Builds sheet rows for every record, then writes them to exportFile with the given schema and
     * definition. It always returns a set holding only exportFile. When formValueMap is empty and
     * createEmptyIfNotExists is true, it writes an empty insert just to create the workbook. When
     * the map is empty otherwise, the loop adds nothing and insert or upsert still runs with an
     * empty map.
     */
    private Set<File> insertOrUpsert(Map<Types.RowId, FormValue> formValueMap, Map<Types.RowId, String> errorMap, boolean overwriteAll, boolean createEmptyIfNotExists, File exportFile, ExcelSchema excelSchema, ExcelDefn excelDefn) {
        var entDir = this.entDir;

        // Maps each sheet to its rows, in first-seen order. The main sheet is keyed before any
        // grid sheet because prepareSectionValueMap runs before prepareGridValueMap for the first
        // record.
        Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> sheetRecordListMap = new LinkedHashMap<>();

        if (createEmptyIfNotExists && formValueMap.isEmpty()) {
            var excel = getExcel(exportFile, excelDefn, true);
            excel.insert(Map.of());
            return Set.of(exportFile);
        }

        for (Map.Entry<Types.RowId, FormValue> entry : formValueMap.entrySet()) {
            var rowId = entry.getKey();
            var formValue = entry.getValue();
            // Null unless errorMap has an entry for this row; only reallyHandleError passes a
            // non-empty errorMap.
            var error = errorMap.get(rowId);

            // Completion runs before any cell is built from the record.
            formValueCompleterCtx.complete(formValue);
            prepareSectionValueMap(
                    formValueCompleterCtx,
                    excelSchema,
                    entDir.getPath(),
                    formValue,
                    error,
                    sheetRecordListMap.computeIfAbsent(
                            excelSchema.getMainSheetName(),
                            t -> new ArrayList<>()
                    )
            );
            // Grid rows go to their own sheets, each tagged with this record's rowId as parent.
            prepareGridValueMap(
                    formValueCompleterCtx,
                    excelSchema,
                    entDir.getPath(),
                    formValue,
                    sheetRecordListMap
            );
        }

        Set<File> fileUpdateMap = new LinkedHashSet<>();
        var excel = getExcel(exportFile, excelDefn, true);

        // Insert is used for reallyInserts and upsert for reallyUpserts and error writing.
        if (overwriteAll) {
            excel.insert(sheetRecordListMap);
        } else {
            excel.upsert(sheetRecordListMap);
        }

        fileUpdateMap.add(exportFile);
        return fileUpdateMap;
    }


    /**
     * Flattens all sections of one record into a single main-sheet row keyed by ExcelColId. If two
     * fields map to the same column id, the later one in iteration order wins. System columns are
     * added with no parent row id, and the row is appended only if at least one cell was produced.
     */
    private void prepareSectionValueMap(
            IFormValueResolverCtx formValueCompleterCtx,
            ExcelSchema excelSchema,
            String dirPath,
            FormValue formValue,
            String error,
            List<Map<ExcelColId, ExcelCellValueThemed>> rowCellValueList
    ) {

        Map<ExcelColId, ExcelCellValueThemed> sectionCellValueMap = new LinkedHashMap<>();

        Map<Types.MetaIdSection, ExcelSchemaComposite> schemaSectionMap = excelSchema.getSectionMap().getMap();


        for (Map.Entry<Types.MetaIdSection, ExcelSchemaComposite> schemaSectionEntry : schemaSectionMap.entrySet()) {
            var schemaSection = schemaSectionEntry.getValue();
            ExcelSchemaFieldMap schemaFieldMap = schemaSection.getFieldMap();

            fillCellValues(
                    formValueCompleterCtx,
                    dirPath,
                    sectionCellValueMap,
                    schemaFieldMap,
                    fieldId -> formValue.valueMap == null ? null : formValue.valueMap.get(fieldId)
            );
        }

        addSystemFieldValue(
                sectionCellValueMap,
                excelSchema,
                formValue.rowId,
                formValue.rowOrder,
                formValue.createdOn,
                formValueCompleterCtx.getUserHandle(formValue.createdBy),
                formValue.updatedOn,
                formValueCompleterCtx.getUserHandle(formValue.updatedBy),
                null, // main sheet doesnt have parent record id
                error,
                excelSchema.getDefaultDateFormat(),
                excelSchema.getTimeZoneKey()
        );

        // empty rows are not written
        if (!sectionCellValueMap.isEmpty()) {
            rowCellValueList.add(sectionCellValueMap);
        }
    }

    /**
     * For each grid in the schema that has a value in this record, turns each non-null grid row
     * into a row on that grid's sheet. Each row carries the grid row's own system values, the
     * owning record's rowId as parent and no error text. Date format and time zone come from the
     * top-level schema.
     */
    private void prepareGridValueMap(
            IFormValueResolverCtx formValueCompleterCtx,
            ExcelSchema excelSchema, String dirPath,
            FormValue formValue,
            Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> sheetRecordListMap) {

        Map<Types.MetaIdGrid, ExcelSchemaGrid> schemaGridMap = excelSchema
                .getGridMap()
                .getMap();


        for (Map.Entry<Types.MetaIdGrid, ExcelSchemaGrid> schemaGridEntry : schemaGridMap.entrySet()) {
            var schemaGrid = schemaGridEntry.getValue();
            ExcelSchemaFieldMap schemaFieldMap = schemaGrid.getFieldMap();

            // The value stored under the grid id is cast to FieldValueGrid, so any other type
            // there raises ClassCastException.
            var fieldValueGrid = formValue.valueMap == null ? null : (FieldValueGrid) formValue.valueMap.get(schemaGridEntry.getKey());

            if (fieldValueGrid == null) {
                continue;
            }

            // A grid sheet's list is created only when some record has that grid, so sheets with
            // no grid values get no entry.
            var gridRowValueList = sheetRecordListMap.computeIfAbsent(schemaGrid.getExcelSheetName(), t -> new ArrayList<>());

            for (Map.Entry<Types.RowId, FieldDtoGridRow> gridRowEntry : fieldValueGrid.map.entrySet()) {
                var gridRow = gridRowEntry.getValue();
                if (gridRow == null) {
                    continue;
                }
                Map<ExcelColId, ExcelCellValueThemed> cellValueMap = new LinkedHashMap<>();

                fillCellValues(
                        formValueCompleterCtx,
                        dirPath,
                        cellValueMap,
                        schemaFieldMap,
                        fieldId -> gridRow.valueMap == null ? null : gridRow.valueMap.get(fieldId)
                );

                addSystemFieldValue(
                        cellValueMap,
                        schemaGridEntry.getValue(),
                        gridRow.rowId,
                        gridRow.rowOrder,
                        gridRow.createdOn,
                        formValueCompleterCtx.getUserHandle(gridRow.createdBy),
                        gridRow.updatedOn,
                        formValueCompleterCtx.getUserHandle(gridRow.updatedBy),
                        formValue.rowId,
                        null,
                        excelSchema.getDefaultDateFormat(),
                        excelSchema.getTimeZoneKey()
                );

                // empty rows are not written
                if (!cellValueMap.isEmpty()) {
                    gridRowValueList.add(cellValueMap);
                }

            }
        }
    }


    /**
     * For every field in the map and every column it spans, it first resolves the part of the
     * field value that the column path selects. It then converts that part to a cell type and
     * value, attaches a hyperlink or date format where the type calls for one, applies any
     * conditional style and stores the cell under the column's ExcelColId. One field can therefore
     * fill several cells.
     */
    private void fillCellValues(IFormValueResolverCtx formValueCompleterCtx, String dirPath, Map<ExcelColId, ExcelCellValueThemed> cellValueMap,
                                ExcelSchemaFieldMap schemaFieldMap, Function<Types.MetaIdField, Object> fieldValueGetterFn) {
        for (Map.Entry<Types.MetaIdField, ExcelSchemaColumnMap> fieldMapEntry : schemaFieldMap.getMap().entrySet()) {
            Types.MetaIdField metaIdField = fieldMapEntry.getKey();
            Object fieldValue = fieldValueGetterFn.apply(metaIdField);
            ExcelSchemaColumnMap schemaColumnMap = fieldMapEntry.getValue();
            for (Map.Entry<ExcelColumnPath, ExcelSchemaColumn> columnMapEntry : schemaColumnMap.getColumnMap().entrySet()) {
                var schemaColumn = columnMapEntry.getValue();
                var columnPath = schemaColumn.getColumnPath();
                // The resolver picks the piece of the field value that belongs to this column
                // path, using the field type from the column map.
                Object resolvedCellValue = ExcelColValueResolverMap.INSTANCE.resolve(
                        formValueCompleterCtx,
                        metaIdField,
                        fieldMapEntry.getValue().getFieldType(),
                        columnPath,
                        fieldValue
                );

                // The field definition supplies the component type, which decides between date and
                // date-time and between hyperlink kinds.
                DefnField field = formValueCompleterCtx.getField(metaIdField);

                var cellValueTypeTuple = getCellValueTypeTuple(
                        field.type,
                        schemaColumn.getColumnType(),
                        resolvedCellValue
                );

                var cellValueType = cellValueTypeTuple.getV1();
                var cellValue = cellValueTypeTuple.getV2();

                var excelCellValueThemed = new ExcelCellValueThemed()
                        .setValue(cellValue)
                        .setValueType(cellValueType);

                // A file link points into the entity folder. For example, with dirPath "/d/ent"
                // and cell value "m1", the path is "/d/ent/attachment/m1" and the hyperlink is its
                // file: URI.
                if (cellValueType.equals(ExcelCellValueType.fileHyperlink) && cellValue != null) {
                    var absoluteAttachmentPath = dirPath + "/attachment/" + cellValue;
                    URI attachmentURI = new File(absoluteAttachmentPath).toURI();
                    excelCellValueThemed.setHyperlink(attachmentURI.toString());
                } else if (cellValueType.equals(ExcelCellValueType.httpLink) && cellValue != null) {
                    excelCellValueThemed.setHyperlink(cellValue.toString());
                } else if (cellValueType.equals(ExcelCellValueType.date)) {
                    excelCellValueThemed.setDefaultDateFormat(
                            schemaColumn.getDateFormat()
                    );
                    excelCellValueThemed.setTimeZoneKey(
                            schemaColumn.getTimeZoneKey()
                    );
                } else if (cellValueType.equals(ExcelCellValueType.dateTime) || cellValueType.equals(ExcelCellValueType.dateArray)) {
                    excelCellValueThemed.setDefaultDateFormat(
                            schemaColumn.getDateTimeFormat()
                    );
                    excelCellValueThemed.setTimeZoneKey(
                            schemaColumn.getTimeZoneKey()
                    );
                }
                // Conditions are evaluated on the resolved value before type conversion, using the
                // formats of the whole field's column map.
                var conditionalCellStyle = getConditionalCellStyle(
                        schemaColumnMap.getColumnCellFormatSet(),
                        resolvedCellValue
                );
                excelCellValueThemed.setExcelCellStyle(conditionalCellStyle);
                // Same column as schemaColumn.
                cellValueMap.put(
                        columnMapEntry.getValue().getExcelColId(),
                        excelCellValueThemed
                );
            }
        }
    }

    /**
     * Gathers the non-null system values of one row, storing row ids as their string ids. It then
     * writes each one whose column the given layout defines. A value with no column, or a column
     * with no value, is skipped, so a layout without an error column silently drops error text.
     */
    private void addSystemFieldValue(
            Map<ExcelColId, ExcelCellValueThemed> cellValueMap,
            IExcelMetaColumn excelMetaColumn,
            Types.RowId rowId,
            String rowOrder,
            Date createdOn,
            String createdBy,
            Date updatedOn,
            String updatedBy,
            Types.RowId parentRowId,
            String error,
            String defaultDateFormat,
            String timeZoneKey
    ) {

        Map<IExcelMetaColumn.EnumExcelMetaColumn, Object> valueMap = new LinkedHashMap<>();
        if (rowId != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.rowId, rowId.getId());
        }
        if (rowOrder != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.rowOrder, rowOrder);
        }
        if (createdOn != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.createdOn, createdOn);
        }
        if (createdBy != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.createdBy, createdBy);
        }
        if (updatedOn != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.updatedOn, updatedOn);
        }
        if (updatedBy != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.updatedBy, updatedBy);
        }
        if (parentRowId != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.parentRowId, parentRowId.getId());
        }
        if (error != null) {
            valueMap.put(IExcelMetaColumn.EnumExcelMetaColumn.error, error);
        }

        // Columns are visited in enum declaration order.
        for (IExcelMetaColumn.EnumExcelMetaColumn colName : IExcelMetaColumn.EnumExcelMetaColumn.values()) {

            ExcelSchemaColumnMap excelSchemaColumnMap = excelMetaColumn.get(colName);
            Object value = valueMap.get(colName);

            if (excelSchemaColumnMap != null && value != null) {
                addSystemFieldValue(
                        cellValueMap,
                        value,
                        defaultDateFormat,
                        timeZoneKey,
                        excelSchemaColumnMap
                );
            }
        }

    }

    /**
     * Writes one system value to the first column of the given column map. The value type comes
     * from the column map's field type and the column type, and the style from its conditional
     * formats. Date format and time zone are set whatever the value type. The parameter is used
     * for every system column, not only the row order.
     */
    private void addSystemFieldValue(Map<ExcelColId, ExcelCellValueThemed> cellValueMap, Object value, String defaultDateFormat, String timeZoneKey, ExcelSchemaColumnMap rowOrderColumn) {

        var systemColumn = getColIndexForSystemColumn(
                rowOrderColumn
        );

        var cellValueTypeTuple = getCellValueTypeTuple(
                rowOrderColumn.getFieldType(),
                systemColumn.getColumnType(),
                value
        );


        var rowOrderColCellStyle = getConditionalCellStyle(
                rowOrderColumn.getColumnCellFormatSet(),
                value
        );

        // The key is built from the column's colIndex rather than from getExcelColId.
        cellValueMap.put(
                new ExcelColId(systemColumn.getColIndex()),
                new ExcelCellValueThemed()
                        .setValue(cellValueTypeTuple.getV2())
                        .setExcelCellStyle(rowOrderColCellStyle)
                        .setValueType(cellValueTypeTuple.getV1())
                        .setDefaultDateFormat(defaultDateFormat)
                        .setTimeZoneKey(timeZoneKey)
        );
    }


    /**
     * Keeps only conditional formats whose condition holds for eval and tags each for a full
     * merge. It merges them into one format and turns that format into a cell style. It returns
     * null when the set is null or empty or when no condition matches.
     */
    private ExcelCellStyle getConditionalCellStyle(Set<ExcelSchemaCellFormat> columnCellFormatSet, Object eval) {
        ExcelCellStyle conditionalCellStyle = null;

        if (!(columnCellFormatSet == null || columnCellFormatSet.isEmpty())) {


            // excel cellFormatSet contains conditional and others.
            var conditionalCellFormatSet = columnCellFormatSet
                    .stream()
                    .filter(ExcelSchemaCellFormatConditional.class::isInstance)
                    .filter(
                            cellFormat -> {
                                ExcelSchemaCellFormatConditional conditionalCellFormat = (ExcelSchemaCellFormatConditional) cellFormat;

                                return ConditionStatementEvaluator.INSTANCE.evaluate(eval,
                                        conditionalCellFormat.getConditionOperator(),
                                        conditionalCellFormat.getConditionValue());
                            }).
                    map(columnCellFormat ->
                            Tuple2.of(EnumCellFormatMergeType.full, columnCellFormat)
                    ).toList();


            // With several matches, the merger decides how their settings combine into one format.
            if (!conditionalCellFormatSet.isEmpty()) {
                // final format for the cell/row.
                ExcelSchemaCellFormat excelSchemaCellFormat = XformCellFormatSetToExcelCellFormat.INSTANCE.xform(
                        conditionalCellFormatSet
                );

                conditionalCellStyle = XformExcelSchemaCellFormatToExcelCellStyle.INSTANCE.xform(
                        excelSchemaCellFormat
                );

            }
        }
        return conditionalCellStyle;
    }

    /**
     * Maps a schema column type and value to a cell type and value, starting from text and null.
     * For Long, 5 gives integer 5, while 3000000000 exceeds Integer.MAX_VALUE (2147483647) and
     * gives decimal 3.0E9. For Date, the date and dateRange component types give date and others
     * give dateTime, and a Long is read as epoch millis. Column types not listed keep text and a
     * null value.
     */
    private Tuple2<ExcelCellValueType, Object> getCellValueTypeTuple(Types.EnumDefnCompType type, EnumExcelSchemaColumnType columnType, Object eval) {
        var cellValueType = ExcelCellValueType.text;
        Object cellValue = null;
        switch (columnType) {
            case Boolean, String, GeoPoint, SysId -> {
                if (eval != null) {
                    cellValue = eval;
                }
            }
            case Long -> {
                cellValueType = ExcelCellValueType.integer;
                // A non-Number value fails this cast with ClassCastException.
                Number value = (Number) eval;
                if (value != null) {
                    if (value.longValue() < Integer.MIN_VALUE || value.longValue() > Integer.MAX_VALUE) {
                        cellValueType = ExcelCellValueType.decimal;
                        cellValue = value.doubleValue();
                    } else {
                        cellValue = value.intValue();
                    }
                }
            }
            case Double -> {
                cellValueType = ExcelCellValueType.decimal;
                if (eval != null) {
                    // Parsing goes through toString, so the string "2.5" gives 2.5 and a
                    // non-numeric string throws NumberFormatException.
                    cellValue = Double.parseDouble(eval.toString());
                }
            }
            case Date -> {
                if (Types.EnumDefnCompType.date.equals(type) || Types.EnumDefnCompType.dateRange.equals(type)) {
                    cellValueType = ExcelCellValueType.date;
                } else {
                    cellValueType = ExcelCellValueType.dateTime;
                }

                if (eval != null) {
                    if (eval instanceof Long val) {
                        // epoch millis to date
                        cellValue = new Date(val);
                    } else {
                        cellValue = eval;
                    }
                }
            }
            case DateArray -> {
                if (eval != null) {
                    cellValue = eval;
                }
                cellValueType = ExcelCellValueType.dateArray;
            }
            case StringArray -> {

                if (eval != null) {
                    String[] stringArray;
                    // Enum arrays become their constant names and AnyTime arrays their value
                    // strings; any other array must be a String[].
                    if (eval instanceof Enum<?>[] enumArray) {
                        stringArray = Arrays.stream(enumArray)
                                .map(Enum::name)
                                .toArray(String[]::new);
                    } else if (eval instanceof Types.AnyTime[] anyTimes) {
                        stringArray = Arrays.stream(anyTimes).map(e -> e.value).toArray(String[]::new);
                    } else {
                        stringArray = (String[]) eval;
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    Arrays.stream(stringArray)
                            .forEach(string -> stringBuilder.append(string).append(","));
                    // Joining with a trailing comma and then stripping it turns ["a","b"] into
                    // "a,b"; an empty array gives "".
                    cellValue = stringBuilder.toString().replaceAll(",$", "");
                }

            }
            case SysIdArray -> {
                if (eval != null) {
                    SysId[] sysIds = (SysId[]) eval;
                    StringBuilder stringBuilder = new StringBuilder();

                    // Each id is wrapped in double quotes, so ids x and y give "x","y" joined by a
                    // comma.
                    Arrays.stream(sysIds)
                            .forEach(sysId -> stringBuilder.append("\"").append(sysId).append("\","));
                    cellValue = stringBuilder.toString().replaceAll(",$", "");
                }
            }

        }

        // This overrides the type chosen above, but not the value. A value whose text parses as a
        // MediaId on a media component becomes a file hyperlink, and any hyperlink component
        // becomes an http link. fillCellValues only attaches the link when the value is non-null.
        if (eval != null &&
                isSysId(eval.toString(), Types.MediaId.class) &&
                (
                        (Types.EnumDefnCompType.document.equals(type) ||
                                Types.EnumDefnCompType.video.equals(type) ||
                                Types.EnumDefnCompType.image.equals(type) ||
                                Types.EnumDefnCompType.camera.equals(type) ||
                                Types.EnumDefnCompType.audio.equals(type) ||
                                Types.EnumDefnCompType.voice.equals(type)))
        ) {

            cellValueType = ExcelCellValueType.fileHyperlink;
        } else if (Types.EnumDefnCompType.hyperlink.equals(type)) {
            cellValueType = ExcelCellValueType.httpLink;
        }

        return Tuple2.of(cellValueType, cellValue);
    }

    /**
     * True only when the string parses to a SysId of the given class. A null result or any
     * Throwable while parsing counts as false.
     */
    private boolean isSysId(String id, Class<? extends SysId> sysIdClass) {
        try {
            var iSysId = SysId.create(id);
            return iSysId != null && iSysId.is(sysIdClass);
        } catch (Throwable cause) {
            // eat exception
            return false;
        }
    }

    /**
     * Collects one condition value per row id. For every id it registers the same columns: the
     * main row-id column, plus each grid's parent-row-id and row-id columns. The sets drop the
     * repeats. Each sheet and column pair is then handed the whole id list for removal, and the
     * method returns the files that were processed.
     */
    @Override
    protected Set<File> reallyRemove(File exportFile, Set<Types.RowId> removeRowIdSet) {

        Map<File, Map<ExcelSheetName, Set<ExcelColId>>> fileSheetColIdSetMap = new LinkedHashMap<>();

        List<ExcelCellValue<?>> conditionCellValueList = new ArrayList<>();

        for (Types.RowId rowId : removeRowIdSet) {
            var rowIdCellValue = new ExcelCellValue<>().setValue(rowId.getId());
            conditionCellValueList.add(rowIdCellValue);
            ExcelSchemaColumnMap rowColumnMap = schema.getRowColumn();

            var rowColumn = rowColumnMap
                    .getColumnMap()
                    .values()
                    .stream()
                    .findFirst();

            // -1 stands in when the schema declares no row-id column.
            var excelColId = rowColumn.isEmpty() ? new ExcelColId(-1) : rowColumn.get().getExcelColId();
            addSheetRecord(exportFile, schema.getMainSheetName(), excelColId, fileSheetColIdSetMap);
            addGridSheetRecords(exportFile, fileSheetColIdSetMap);
        }

        Set<File> fileUpdateSet = new LinkedHashSet<>();

        for (var fileSheetColIdSetEntry : fileSheetColIdSetMap.entrySet()) {

            var sheetColIdSetMap = fileSheetColIdSetEntry.getValue();

            var records = prepareRecordsToRemove(sheetColIdSetMap, conditionCellValueList);

            var file = fileSheetColIdSetEntry.getKey();
            // A missing workbook is skipped and left out of the returned set.
            if (!file.exists()) {
                continue;
            }
            var excel = getExcel(file, false);

            excel.remove(records);
            fileUpdateSet.add(file);
        }

        return fileUpdateSet;

    }

    /**
     * Registers each grid sheet under both its parent-row-id column and its row-id column, so the
     * removal ids are checked against both. A missing column becomes -1.
     */
    private void addGridSheetRecords(File exportFile, Map<File, Map<ExcelSheetName, Set<ExcelColId>>> sheetRecordListMap) {
        var schemaGridMap = schema.getGridMap();
        if (!(schemaGridMap == null || schemaGridMap.getMap() == null)) {
            for (var schemaGridEntry : schemaGridMap.getMap().entrySet()) {
                var schemaGrid = schemaGridEntry.getValue();

                var gridSheetName = schemaGrid.getExcelSheetName();

                ExcelSchemaColumnMap parentRowColumnMap = schemaGrid.getParentRowColumn();

                var parentRowColumn = parentRowColumnMap
                        .getColumnMap()
                        .values()
                        .stream()
                        .findFirst();

                var gridParentRowColId = parentRowColumn.isEmpty() ? new ExcelColId(-1) : parentRowColumn.get().getExcelColId();

                ExcelSchemaColumnMap rowColumnMap = schemaGrid.getRowColumn();

                var rowColumn = rowColumnMap
                        .getColumnMap()
                        .values()
                        .stream()
                        .findFirst();

                var rowColId = rowColumn.isEmpty() ? new ExcelColId(-1) : rowColumn.get().getExcelColId();

                addSheetRecord(exportFile, gridSheetName, gridParentRowColId, sheetRecordListMap);
                addSheetRecord(exportFile, gridSheetName, rowColId, sheetRecordListMap);
            }
        }
    }

    /**
     * The nested computeIfAbsent creates the file and sheet entries on first use; the
     * LinkedHashSet keeps one copy of each column id in insertion order.
     */
    private void addSheetRecord(File exportFile, ExcelSheetName sheetName, ExcelColId colId,
                                Map<File, Map<ExcelSheetName, Set<ExcelColId>>> fileSheetColIdSetMap) {
        fileSheetColIdSetMap.computeIfAbsent(exportFile, ignore -> new LinkedHashMap<>())
                .computeIfAbsent(sheetName, ignore -> new LinkedHashSet<>()).add(colId);
    }

    /**
     * Crosses every sheet with each of its columns. For example, a main sheet with one column and
     * a grid sheet with two gives three tuples, all sharing the same value list.
     */
    private List<Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>>> prepareRecordsToRemove(
            Map<ExcelSheetName, Set<ExcelColId>> sheetColIdSetMap,
            List<ExcelCellValue<?>> cellValueList) {
        List<Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>>> records = new ArrayList<>();
        for (var sheetColIdSetEntry : sheetColIdSetMap.entrySet()) {
            for (var colId : sheetColIdSetEntry.getValue()) {
                records.add(Tuple3.of(sheetColIdSetEntry.getKey(), colId, cellValueList));
            }
        }
        return records;
    }

    @Override
    protected String getSchemaHash() {
        return schemaHash;
    }

    /**
     * Reads the workbook into a map from main row id to grid id to child row ids. A missing file
     * gives an empty map. The main and grid row-id columns are required, since orElseThrow fails
     * when they are absent, while a missing parent column becomes -1.
     */
    @Override
    protected Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> getRowIdTreeMap(File exportFile) {
        if (!exportFile.exists()) {
            return Map.of();
        }
        var excel = getExcel(exportFile, false);

        // Prepare sheetColIdSetMap
        Map<ExcelSheetName, Set<ExcelColId>> sheetColIdSet = new LinkedHashMap<>();
        var mainSheetName = schema.getMainSheetName();
        var rowColumnMap = schema.getRowColumn();
        var rowColumn = rowColumnMap
                .getColumnMap()
                .values()
                .stream()
                .findFirst();

        var rowColumn1 = rowColumn.orElseThrow();
        var excelColId = rowColumn1.getExcelColId();

        sheetColIdSet.put(mainSheetName, Set.of(excelColId));
        if (!(schema.getGridMap() == null || schema.getGridMap().getMap() == null)) {
            for (var schemaGrid : schema.getGridMap().getMap().values()) {
                ExcelSchemaColumn gridRowColumn = schemaGrid.getRowColumn()
                        .getColumnMap()
                        .values()
                        .stream()
                        .findFirst()
                        .orElseThrow();
                var gridExcelRowId = gridRowColumn.getExcelColId();

                ExcelSchemaColumnMap parentRowColumnMap = schemaGrid.getParentRowColumn();

                var parentRowColumn = parentRowColumnMap
                        .getColumnMap()
                        .values()
                        .stream()
                        .findFirst();

                var gridParentRowColId = parentRowColumn.isEmpty() ? new ExcelColId(-1) : parentRowColumn.get().getExcelColId();

                // Set.of rejects duplicates, so a grid's row-id and parent-row-id columns must
                // have different ids.
                sheetColIdSet.put(schemaGrid.getExcelSheetName(), Set.of(gridExcelRowId, gridParentRowColId));
            }
        }

        // The result maps each sheet to row number, then to column id, then to cell value, for
        // just the requested columns.
        var sheetRowValueMap = excel.get(sheetColIdSet);

        Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> resultMap = new LinkedHashMap<>();
        // The main sheet goes first, so every main row has an entry even if it has no grid rows.
        // Grid rows whose parent is not on the main sheet still get an entry through
        // computeIfAbsent.
        processMainSheet(mainSheetName, excelColId, sheetRowValueMap, resultMap);

        if (!(schema.getGridMap() == null || schema.getGridMap().getMap() == null)) {
            for (var schemaGridEntry : schema.getGridMap().getMap().entrySet()) {
                processGridSheet(schemaGridEntry.getKey(), schemaGridEntry.getValue(), sheetRowValueMap, resultMap);
            }
        }
        return resultMap;
    }


    /**
     * Uses the data workbook definition. Writers pass true so the parent folders exist before the
     * file is created, and the Excel is wrapped in an ExcelProxy.
     */
    @NotNull
    private IExcel getExcel(File exportFile, boolean ensureParentDir) {
        if (ensureParentDir)
            IOPlus.ensureDirs(exportFile.getParentFile());

        var excel = new Excel(
                exportFile,
                excelDefn
        );

        return new ExcelProxy(excel);
    }

    /**
     * Same as the overload above but with a caller-chosen definition, which lets the error
     * workbook use the error schema's layout.
     */
    @NotNull
    private IExcel getExcel(File exportFile, ExcelDefn excelDefn, boolean ensureParentDir) {
        if (ensureParentDir)
            IOPlus.ensureDirs(exportFile.getParentFile());

        var excel = new Excel(
                exportFile,
                excelDefn
        );

        return new ExcelProxy(excel);
    }

    /**
     * Adds an empty grid map for each main-sheet row whose row-id cell has a value. The cell value
     * is cast to String, so any other stored type raises ClassCastException.
     */
    private void processMainSheet(ExcelSheetName mainSheetName,
                                  ExcelColId excelColId,
                                  Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> sheetRowValueMap,
                                  Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> resultMap) {
        sheetRowValueMap.getOrDefault(mainSheetName, Collections.emptyMap())
                .forEach((rowNum, valueMap) -> {
                            var excelCellValue = valueMap.get(excelColId);
                            if (excelCellValue != null && excelCellValue.value != null) {
                                Types.RowId rowId = Types.RowId.create((String) excelCellValue.value);
                                resultMap.put(rowId, new LinkedHashMap<>());
                            }
                        }
                );
    }

    /**
     * Adds each grid row's id under its parent row and grid. Rows missing either the parent id or
     * their own id are ignored. The column ids are looked up again for each row but are the same
     * every time.
     */
    private void processGridSheet(Types.MetaIdGrid metaIdGrid,
                                  ExcelSchemaGrid schemaGrid,
                                  Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> sheetRowValueMap,
                                  Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> resultMap) {
        sheetRowValueMap.getOrDefault(schemaGrid.getExcelSheetName(), Collections.emptyMap())
                .forEach((rowNum, valueMap) -> {

                    ExcelSchemaColumnMap parentRowColumnMap = schemaGrid.getParentRowColumn();

                    var parentRowColumn = parentRowColumnMap
                            .getColumnMap()
                            .values()
                            .stream()
                            .findFirst();

                    var gridParentRowColId = parentRowColumn.isEmpty() ? new ExcelColId(-1) : parentRowColumn.get().getExcelColId();

                    ExcelSchemaColumnMap rowColumnMap = schemaGrid.getRowColumn();

                    var rowColumn = rowColumnMap
                            .getColumnMap()
                            .values()
                            .stream()
                            .findFirst();

                    var gridRowColId = rowColumn.isEmpty() ? new ExcelColId(-1) : rowColumn.get().getExcelColId();

                    var excelParentRowIdCellValue = valueMap.get(gridParentRowColId);

                    if (excelParentRowIdCellValue != null && excelParentRowIdCellValue.value != null) {
                        Types.RowId rowId = Types.RowId.create((String) excelParentRowIdCellValue.value);
                        var excelCellValue = valueMap.get(gridRowColId);
                        if (excelCellValue != null && excelCellValue.value != null) {
                            Types.RowId childRowId = Types.RowId.create((String) excelCellValue.value);
                            resultMap.computeIfAbsent(rowId, e -> new LinkedHashMap<>()).computeIfAbsent(metaIdGrid, metaIdGridKey -> new LinkedHashSet<>()).add(childRowId);
                        }
                    }
                });
    }

    /**
     * Both the file extension and the provider id are the name of the xlsx enum constant.
     */
    @Override
    public String getFileExtension() {
        return EnumDataExchangeProviderType.xlsx.name();
    }

    @Override
    public String getProviderId() {
        return EnumDataExchangeProviderType.xlsx.name();
    }


    /**
     * Starts the first attempt, with retry off.
     */
    @Override
    public void handleError(Map<Types.RowId, FormValueRaw> formValueMap, Map<Types.RowId, String> errorMap) {
        boolean retry = false;
        reallyHandleError(formValueMap, errorMap, retry);
    }

    /**
     * Converts raw rows with flatMap and upserts them into the error workbook, using the error
     * schema and creating the file if needed. Each row's error text lands in the error system
     * column when that schema defines one. The first failure calls IOPlus.move on the error file
     * and makes one retry; a second failure is only logged, so there are at most two attempts.
     */
    private void reallyHandleError(Map<Types.RowId, FormValueRaw> formValueMap, Map<Types.RowId, String> errorMap, boolean retry) {
        File errorFile = getErrorFile();

        Map<Types.RowId, FormValue> newValueMap = new LinkedHashMap<>();

        for (Map.Entry<Types.RowId, FormValueRaw> entry : formValueMap.entrySet()) {
            var xform = XformFormValueRawToFormValue.INSTANCE.xform(flatMap, entry.getValue());

            newValueMap.put(entry.getKey(), xform);
        }

        try {
            // overwriteAll is false, so rows already in the error workbook are upserted rather
            // than replaced wholesale.
            this.insertOrUpsert(newValueMap, errorMap, false, true, errorFile, errorSchema, errorExcelDefn);
        } catch (Exception cause) {
            if (!retry) {
                // move and try
                IOPlus.move(errorFile.getParentFile(), errorFile.getParentFile(), errorFile, false);
                reallyHandleError(formValueMap, errorMap, true);
            } else {
                LOG.error("Failed to write error log");
            }
        }
    }
}
