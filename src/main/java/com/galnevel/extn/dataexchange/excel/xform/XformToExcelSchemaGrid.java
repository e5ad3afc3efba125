/*
 * Builds the Excel schema for one grid from three parts: columns for the grid's accessible fields,
 * an optional cell format, and a fixed list of meta columns. A single AtomicInteger hands out
 * column indexes, first to the field columns in schema-map order. The same counter is then passed
 * to the meta-column transform, so meta columns draw from wherever the field columns stopped. The
 * cell format comes from the first layout entry stored under the grid id in compLayoutMap.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.MetaIdGrid;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.SchemaFieldMap;
import com.galnevel.api.meta.base.dto.SchemaGrid;
import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.extn.dataexchange.excel.columnMap.XformToExcelSchemaColumnMapBase;
import com.galnevel.extn.dataexchange.excel.columnMap.XformToExcelSchemaColumnMapFactory;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaFieldMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaGrid;
import com.galnevel.extn.dataexchange.excel.schema.IExcelMetaColumn.EnumExcelMetaColumn;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.util.tuple.Tuple2;
import com.galnevel.xform.FormAccessPermissionManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class XformToExcelSchemaGrid {

    public static final XformToExcelSchemaGrid INSTANCE = new XformToExcelSchemaGrid();

    public ExcelSchemaGrid xform(DefnGrid defnGrid,
                                 SchemaGrid schemaGrid,
                                 Function<MetaIdField, DefnField> defnFieldGetterFn,
                                 Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
                                 MetaIdField[] checkMetaFieldIdSet,
                                 FormAccessPermissionManager formAccessPermissionManager,
                                 String defaultDateFormat,
                                 String timeZoneKey) {
        // When the grid has no explicit label, a label is derived from its name.
        String gridDisplayName = defnGrid.label != null ? defnGrid.label : StringPlus.toLabel(defnGrid.name.name);
        
        // field columns
        AtomicInteger seq = new AtomicInteger(0);
        // The field transforms receive the counter as a Supplier, so they can take the next index
        // but cannot reset it or read it.
        ExcelSchemaFieldMap excelSchemaFieldMap = calculateExcelSchemaFieldMap(schemaGrid,
                                                                               defnFieldGetterFn,
                                                                               seq::getAndIncrement,
                                                                               compLayoutMap,
                                                                               formAccessPermissionManager,
                                                                               defaultDateFormat,
                                                                               timeZoneKey);
        
        // cell format
        MetaIdGrid gridId = defnGrid.metaId;
        ExcelSchemaCellFormat excelSchemaCellFormat = calculateExcelSchemaCellFormat(compLayoutMap, gridId);
        
        // meta columns
        Map<EnumExcelMetaColumn, Tuple2<Boolean, Boolean>> map = new LinkedHashMap<>();
        map.put(EnumExcelMetaColumn.rowId, Tuple2.of(true, false));
        map.put(EnumExcelMetaColumn.rowOrder, Tuple2.of(false, false));
        map.put(EnumExcelMetaColumn.createdOn, Tuple2.of(false, false));
        map.put(EnumExcelMetaColumn.createdBy, Tuple2.of(false, false));
        map.put(EnumExcelMetaColumn.updatedOn, Tuple2.of(false, false));
        map.put(EnumExcelMetaColumn.updatedBy, Tuple2.of(false, false));
        map.put(EnumExcelMetaColumn.parentRowId, Tuple2.of(false, true));

        Map<EnumExcelMetaColumn, ExcelSchemaColumnMap> finalMap = new LinkedHashMap<>();
        for (Map.Entry<EnumExcelMetaColumn, Tuple2<Boolean, Boolean>> entry : map.entrySet()) {
            // Here seq itself is passed rather than a supplier, so this call continues the same
            // sequence the field columns used.
            ExcelSchemaColumnMap xform = XformExcelSchemaFieldMapMeta.INSTANCE.xform(entry.getKey(),
                                                                                     checkMetaFieldIdSet,
                                                                                     compLayoutMap,
                                                                                     seq,
                                                                                     defaultDateFormat,
                                                                                     timeZoneKey,
                                                                                     entry.getValue().getV1(),
                                                                                     entry.getValue().getV2());
            finalMap.put(entry.getKey(), xform);
        }
        
        return new ExcelSchemaGrid(gridId, gridDisplayName, excelSchemaFieldMap, excelSchemaCellFormat, null, finalMap);
    }

    private ExcelSchemaFieldMap calculateExcelSchemaFieldMap(
            SchemaGrid schemaGrid,
            Function<MetaIdField, DefnField> defnFieldGetterFn,
            Supplier<Integer> colIndexGetterFn,
            Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
            FormAccessPermissionManager formAccessPermissionManager,
            String defaultDateFormat,
            String timeZoneKey) {
        SchemaFieldMap schemaFieldMap = schemaGrid.fieldMap;
        // Fields the permission manager reports as inaccessible are removed before any transform
        // runs, so they produce no column and take no index. The stream is sequential, so indexes
        // are assigned in the iteration order of schemaFieldMap.map.
        LinkedHashMap<MetaIdField, ExcelSchemaColumnMap> fieldMap = schemaFieldMap.map
                                                                                   .entrySet()
                                                                                   .stream()
                                                                                   .filter(entry -> !formAccessPermissionManager.isCompInaccessible(entry.getKey()))
                                                                                   .map(Map.Entry::getValue)
                                                                                   .map(schemaColumnMap -> {
                                                                                       MetaIdField fieldId = schemaColumnMap.fieldId;
                                                                                       // defnFieldGetterFn must return a definition for
                                                                                       // every remaining field; a null result fails with
                                                                                       // NullPointerException when defnField.type is read.
                                                                                       DefnField defnField = defnFieldGetterFn.apply(fieldId);
                                                                                       // The factory chooses a column transform from the
                                                                                       // field's type, so each field type can build its
                                                                                       // column map in its own way.
                                                                                       XformToExcelSchemaColumnMapBase columMapXform = XformToExcelSchemaColumnMapFactory.getXform(
                                                                                               defnField.type);
                                                                                       ExcelSchemaColumnMap excelSchemaColumnMap = columMapXform.xform(
                                                                                               defnField,
                                                                                               colIndexGetterFn,
                                                                                               schemaColumnMap,
                                                                                               defaultDateFormat,
                                                                                               timeZoneKey,
                                                                                               compLayoutMap);
                                                                                       // Map.entry rejects null keys and values, so a
                                                                                       // column transform that returns null throws
                                                                                       // NullPointerException here.
                                                                                       return Map.entry(fieldId, excelSchemaColumnMap);
                                                                                   })
                                                                                   .collect(Collectors.toMap(Map.Entry::getKey,
                                                                                                             Map.Entry::getValue,
                                                                                                             (oldValue, newValue) -> oldValue,
                                                                                                             LinkedHashMap::new));
        ExcelSchemaFieldMap excelSchemaFieldMap = new ExcelSchemaFieldMap(fieldMap);
        return excelSchemaFieldMap;
    }

    /**
     * Returns null when the layout map is null, has no entry for the grid id, or holds an empty
     * set. Otherwise only the first element the set yields is converted, so with several layouts
     * the choice depends on the set's iteration order.
     */
    private ExcelSchemaCellFormat calculateExcelSchemaCellFormat(Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap, MetaIdGrid gridId) {
        if (compLayoutMap != null && compLayoutMap.containsKey(gridId)) {
            Set<StudioDtoLayoutDriveSheet> dtoLayoutDriveSheetSet = compLayoutMap.get(gridId);
            Optional<StudioDtoLayoutDriveSheet> driveSheetLayoutOptional = dtoLayoutDriveSheetSet.stream().findFirst();

            if (driveSheetLayoutOptional.isEmpty()) {
                return null;
            }
            StudioDtoLayoutDriveSheet driveSheetLayout = driveSheetLayoutOptional.get();
            ExcelSchemaCellFormat excelSchemaCellFormat = XformToExcelSchemaCellFormat.INSTANCE.xform(driveSheetLayout);
            return excelSchemaCellFormat;
        }
        return null;
    }

    private XformToExcelSchemaGrid() {
    }

}
