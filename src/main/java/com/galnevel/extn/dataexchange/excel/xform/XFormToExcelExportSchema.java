/*
 * Builds the Excel export schema for one form: section columns, grid schemas and the fixed meta
 * columns, plus the spreadsheet and sheet names. Drive-sheet layouts are first grouped by
 * component id, and that grouping is passed to every later step so each column can pick up its
 * formatting. Section columns and meta columns share one counter. The section step creates it and
 * returns it, and the meta loop keeps drawing from it, so the section step has to run first.
 * Components the permission manager reports as inaccessible are dropped from both sections and
 * grids.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.MetaIdGrid;
import com.galnevel.api.meta.base.Types.MetaIdLayoutDriveSheet;
import com.galnevel.api.meta.base.Types.MetaIdSection;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.SchemaSheet;
import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.api.meta.base.dto.StudioMapOfLayoutDriveSheet;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.excel.schema.ExcelName;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaComposite;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGrid;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGridMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaSectionMap;
import com.galnevel.extn.dataexchange.excel.schema.IExcelMetaColumn;
import com.galnevel.util.tuple.Tuple2;
import com.galnevel.xform.FormAccessPermissionManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class XFormToExcelExportSchema {

    /**
     * Shared instance; the private constructor keeps it the only one, and the class holds no state
     * between calls.
     */
    public static final XFormToExcelExportSchema INSTANCE = new XFormToExcelExportSchema();

    /**
     * driveSheetLayout may be null: then no layouts apply, and among the meta columns only rowId,
     * plus error when requested, is visible. When generateErrorColumn is set, an error column is
     * added last and rowId stops being the primary key.
     */
    public ExcelSchema xform(
        String spreadsheetName,
        String displayDateFormat,
        String timeZoneKey,
        DefnForm defnForm,
        SchemaSheet schemaSheet,
        StudioMapOfLayoutDriveSheet driveSheetLayout,
        FormAccessPermissionManager formAccessPermissionManager,
        boolean generateErrorColumn
    ) {
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap = computeLayoutMap(driveSheetLayout);
        Tuple2<ExcelSchemaSectionMap, AtomicInteger> tuple = computeExcelSchemaSectionMap(
            defnForm,
            schemaSheet,
            compLayoutMap,
            formAccessPermissionManager,
            displayDateFormat,
            timeZoneKey
        );
        ExcelSchemaSectionMap excelSchemaSectionMap = tuple.getV1();
        // The counter now sits past every number the section step drew, so the meta columns are
        // numbered after the section columns.
        AtomicInteger lastColumnNumber = tuple.getV2();
        // A missing include list becomes an empty array, which leaves only the always-shown meta
        // columns visible; grids receive the same list.
        MetaIdField[] checkMetaFieldIdSet = driveSheetLayout != null && driveSheetLayout.includeMetaFieldIdSet != null ?
            driveSheetLayout.includeMetaFieldIdSet : new MetaIdField[0];
        ExcelSchemaGridMap excelSchemaGridMap = computeExcelSchemaGridMap(
            defnForm,
            schemaSheet,
            compLayoutMap,
            checkMetaFieldIdSet,
            formAccessPermissionManager,
            displayDateFormat,
            timeZoneKey
        );
        // meta column -> (isPrimaryKey, indexed)
        Map<IExcelMetaColumn.EnumExcelMetaColumn, Tuple2<Boolean, Boolean>> map = new LinkedHashMap<>();
        // rowId is the primary key only when there is no error column. With generateErrorColumn
        // false it gets (true, false); with true it gets (false, false), and the error entry
        // follows.
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.rowId, Tuple2.of(generateErrorColumn == false, false));
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.rowOrder, Tuple2.of(false, false));
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.createdOn, Tuple2.of(false, false));
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.createdBy, Tuple2.of(false, false));
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.updatedOn, Tuple2.of(false, false));
        map.put(IExcelMetaColumn.EnumExcelMetaColumn.updatedBy, Tuple2.of(false, false));
        if (generateErrorColumn) map.put(IExcelMetaColumn.EnumExcelMetaColumn.error, Tuple2.of(false, false));
        // The insertion order of both maps fixes the order in which meta columns draw numbers:
        // rowId, rowOrder, createdOn, createdBy, updatedOn, updatedBy, then error.
        Map<IExcelMetaColumn.EnumExcelMetaColumn, ExcelSchemaColumnMap> finalMap = new LinkedHashMap<>();
        for (var entry : map.entrySet()) {
            ExcelSchemaColumnMap xform = XformExcelSchemaFieldMapMeta.INSTANCE.xform(
                entry.getKey(),
                checkMetaFieldIdSet,
                compLayoutMap,
                lastColumnNumber,
                displayDateFormat,
                timeZoneKey,
                entry.getValue().getV1(),
                entry.getValue().getV2()
            );
            // A hidden meta column comes back as null from the transform and is still stored under
            // its key with that null value.
            finalMap.put(entry.getKey(), xform);
        }
        return new ExcelSchema(
            new ExcelName(spreadsheetName),
            new ExcelSheetName(defnForm.name.name),
            displayDateFormat,
            timeZoneKey,
            excelSchemaSectionMap,
            excelSchemaGridMap,
            finalMap
        );
    }

    /**
     * Groups layout entries by the component they format, keyed by compositeId when set and
     * otherwise by fieldId, in the order of layoutMap.keys. Several entries for one component
     * collect into one insertion-ordered set. A null input, map or key list gives an empty
     * immutable map.
     */
    private Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> computeLayoutMap(StudioMapOfLayoutDriveSheet layoutMap) {
        if (
            layoutMap == null ||
            layoutMap.map == null ||
            layoutMap.keys == null
        ) return Map.of();
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap = new LinkedHashMap<>();
        for (MetaIdLayoutDriveSheet key : layoutMap.keys) {
            StudioDtoLayoutDriveSheet layoutDriveSheet = layoutMap.map.get(key);
            MetaIdComp compId = layoutDriveSheet.compositeId != null ? layoutDriveSheet.compositeId : layoutDriveSheet.fieldId;
            compLayoutMap
                .computeIfAbsent(compId, k -> new LinkedHashSet<>())
                .add(layoutDriveSheet);
        }
        return compLayoutMap;
    }

    private ExcelSchemaGridMap computeExcelSchemaGridMap(
        DefnForm defnForm,
        SchemaSheet schemaSheet,
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
        MetaIdField[] includeMetaFieldIdSet,
        FormAccessPermissionManager formAccessPermissionManager,
        String defaultDateFormat,
        String timeZoneKey
    ) {
        // Grids come from the schema sheet's grid map, not from the form. Each one is paired with
        // the definition found under the same id in the form's component map.
        LinkedHashMap<MetaIdGrid, ExcelSchemaGrid> gridMap = schemaSheet
            .gridMap
            .map
            .values()
            .stream()
            .filter(schemaGrid -> !formAccessPermissionManager.isCompInaccessible(schemaGrid.metaId))
            .map(schemaGrid -> {
                MetaIdGrid gridId = schemaGrid.metaId;
                DefnGrid defnGrid = (DefnGrid) defnForm.compMap.get(gridId);
                ExcelSchemaGrid excelSchemaGrid = XformToExcelSchemaGrid.INSTANCE.xform(
                    defnGrid,
                    schemaGrid,
                    fieldId -> (DefnField) defnForm.compMap.get(fieldId),
                    compLayoutMap,
                    includeMetaFieldIdSet,
                    formAccessPermissionManager,
                    defaultDateFormat,
                    timeZoneKey
                );
                // On a duplicate grid id the first entry is kept, and the LinkedHashMap keeps the
                // schema's grid order.
                return Map.entry(gridId, excelSchemaGrid);
            }).collect(Collectors.toMap(
                Map.Entry::getKey,
                Map.Entry::getValue,
                (oldValue, newValue) -> oldValue,
                LinkedHashMap::new)
            );
        return new ExcelSchemaGridMap(gridMap);
    }

    private Tuple2<ExcelSchemaSectionMap, AtomicInteger> computeExcelSchemaSectionMap(
        DefnForm defnForm,
        SchemaSheet schemaSheet,
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
        FormAccessPermissionManager formAccessPermissionManager,
        String defaultDateFormat,
        String timeZoneKey
    ) {
        // Sections are the accessible components of type section in the form, taken in its
        // component map's iteration order.
        DefnSection[] defnSectionSet = defnForm
            .compMap
            .values()
            .stream()
            .filter(defnComp -> defnComp.type == EnumDefnCompType.section)
            .filter(defnComp -> !formAccessPermissionManager.isCompInaccessible(((DefnSection) defnComp).metaId))
            .map(DefnSection.class::cast)
            .toArray(DefnSection[]::new);
        // Starts at 0. Each call of the supplier passed below returns the current value and then
        // advances it, and the counter is returned so later columns continue the sequence.
        AtomicInteger seq = new AtomicInteger(0);
        Map<MetaIdSection, ExcelSchemaComposite> sectionMap = Arrays
            .stream(defnSectionSet)
            .map(defnSection -> {
                ExcelSchemaComposite excelSchemaSection = XformToExcelSchemaSection.INSTANCE.xform(
                    defnSection,
                    schemaSheet.fieldMap,
                    fieldId -> (DefnField) defnForm.compMap.get(fieldId),
                    seq::getAndIncrement,
                    compLayoutMap,
                    formAccessPermissionManager,
                    defaultDateFormat,
                    timeZoneKey
                );
                // On a duplicate section id the first result is kept.
                return Map.entry(defnSection.metaId, excelSchemaSection);
            })
            .collect(Collectors.toMap(
                Map.Entry::getKey,
                Map.Entry::getValue,
                (oldValue, newValue) -> oldValue,
                LinkedHashMap::new)
            );
        return Tuple2.of(new ExcelSchemaSectionMap(sectionMap), seq);
    }

    private XFormToExcelExportSchema() {}
}
