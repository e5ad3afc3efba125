/*
 * Builds the column map for one meta column of an export sheet, such as row id or created-on. A
 * fixed table gives each meta column its Excel column type and component type, and toFieldId gives
 * its field id. That id is used both to test whether the column is in the include list and to look
 * up its drive-sheet layouts. Visible columns draw their number from the caller's shared counter;
 * hidden ones return null and draw nothing. Header layouts are merged into one format, while
 * column layouts are kept as a set.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.EnumDefnDriveSheetFieldLayoutOn;
import com.galnevel.api.meta.base.Types.EnumDefnFields;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.extn.dataexchange.excel.cellFormatMerger.EnumCellFormatMergeType;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.IExcelMetaColumn;
import com.galnevel.util.plus.ArrayPlus;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.util.tuple.Tuple2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class XformExcelSchemaFieldMapMeta {

    public static final XformExcelSchemaFieldMapMeta INSTANCE = new XformExcelSchemaFieldMapMeta();

    /**
     * Gives the column type and component type for each meta column. Map.of makes it immutable.
     * Dates map to dateTime, user columns to userId, row ids to rowId, and rowOrder and error to
     * text.
     */
    private static Map<
        IExcelMetaColumn.EnumExcelMetaColumn,
        Tuple2<EnumExcelSchemaColumnType, EnumDefnCompType>
    > map = Map.of(
        IExcelMetaColumn.EnumExcelMetaColumn.rowId,
        Tuple2.of(EnumExcelSchemaColumnType.SysId, EnumDefnCompType.rowId),
        IExcelMetaColumn.EnumExcelMetaColumn.rowOrder,
        Tuple2.of(EnumExcelSchemaColumnType.String, EnumDefnCompType.text),
        IExcelMetaColumn.EnumExcelMetaColumn.createdOn,
        Tuple2.of(EnumExcelSchemaColumnType.Date, EnumDefnCompType.dateTime),
        IExcelMetaColumn.EnumExcelMetaColumn.createdBy,
        Tuple2.of(EnumExcelSchemaColumnType.SysId, EnumDefnCompType.userId),
        IExcelMetaColumn.EnumExcelMetaColumn.updatedOn,
        Tuple2.of(EnumExcelSchemaColumnType.Date, EnumDefnCompType.dateTime),
        IExcelMetaColumn.EnumExcelMetaColumn.updatedBy,
        Tuple2.of(EnumExcelSchemaColumnType.SysId, EnumDefnCompType.userId),
        IExcelMetaColumn.EnumExcelMetaColumn.parentRowId,
        Tuple2.of(EnumExcelSchemaColumnType.SysId, EnumDefnCompType.rowId),
        IExcelMetaColumn.EnumExcelMetaColumn.error,
        Tuple2.of(EnumExcelSchemaColumnType.String, EnumDefnCompType.text)
    );

    /**
     * Every listed meta column except error gets a field id built from the matching EnumDefnFields
     * name. error gets its id from MetaIdField.nextId instead of a fixed name.
     */
    MetaIdField toFieldId(final IExcelMetaColumn.EnumExcelMetaColumn column) {
        switch (column) {
            case rowId:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$RowId.name());
            case rowOrder:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$RowOrder.name());
            case createdOn:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$CreatedOn.name());
            case createdBy:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$CreatedBy.name());
            case updatedOn:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$UpdatedOn.name());
            case updatedBy:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$UpdatedBy.name());
            case parentRowId:
                return (MetaIdField) MetaIdField.create(EnumDefnFields.$ParentRowId.name());
            case error:
                return MetaIdField.nextId(MetaIdField.class, "error");
            default:
                // Reached only by an enum constant not listed above.
                return null;
        }
    }

    ExcelSchemaColumnMap xform(
        IExcelMetaColumn.EnumExcelMetaColumn key,
        MetaIdField[] checkMetaFieldIdSet,
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
        AtomicInteger atomicInteger,
        String defaultDateFormat,
        String timeZoneKey,
        boolean isPrimaryKey,
        boolean indexed
    ) {
        Tuple2<EnumExcelSchemaColumnType, EnumDefnCompType> value = map.get(key);
        String name = key.name();
        MetaIdField fieldId = toFieldId(key);
        // row id, parent row id and error columns are always shown; the rest only when included
        boolean visible =
            ArrayPlus.contains(checkMetaFieldIdSet, fieldId) ||
                key.equals(IExcelMetaColumn.EnumExcelMetaColumn.rowId) ||
                key.equals(IExcelMetaColumn.EnumExcelMetaColumn.parentRowId) ||
                key.equals(IExcelMetaColumn.EnumExcelMetaColumn.error)
            ;
        // The path and the label both derive from the enum constant's name, through camelCase and
        // toLabel.
        ExcelColumnPath columnPath = new ExcelColumnPath(StringPlus.camelCase(name));
        String label = StringPlus.toLabel(name);
        // Only visible columns call getAndIncrement, so hidden ones leave no gap. With the counter
        // at 5 and only rowId and error visible, rowId takes 5 and error takes 6.
        if (visible) {
            ExcelSchemaColumn column = new ExcelSchemaColumn(
                atomicInteger.getAndIncrement(),
                columnPath,
                value.getV1(),
                label,
                false,
                defaultDateFormat,
                timeZoneKey
            )
                .setPrimaryKey(isPrimaryKey)
                .setIndexed(indexed)
                ;
            // Holds the single column under its path, together with the field id, the component
            // type from the table, and the layout formats found for that field id.
            return new ExcelSchemaColumnMap(
                Map.of(columnPath, column),
                fieldId,
                value.getV2(),
                label,
                false,
                getHeaderCellFormat(fieldId, compLayoutMap),
                getColumnCellFormatSet(fieldId, compLayoutMap)
            );
        }
        return null;
    }

    private ExcelSchemaCellFormat getHeaderCellFormat(
        MetaIdField metaIdField,
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap
    ) {
        // No layout for the field id gives null. If layouts exist but none targets the header, the
        // result is an empty merged format rather than null.
        if (compLayoutMap == null || !compLayoutMap.containsKey(metaIdField)) return null;
        Set<StudioDtoLayoutDriveSheet> studioDtoLayoutDriveSheets = compLayoutMap.get(metaIdField);
        if (studioDtoLayoutDriveSheets.isEmpty()) return null;
        List<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> headerCellFormatList = new ArrayList<>();
        for (StudioDtoLayoutDriveSheet studioDtoLayoutDriveSheet : studioDtoLayoutDriveSheets) {
            if (EnumDefnDriveSheetFieldLayoutOn.header.equals(studioDtoLayoutDriveSheet.fieldLayoutOn)) {
                // Every header layout uses the full merge type, and the merge walks the list from
                // last to first.
                headerCellFormatList.add(Tuple2.of(EnumCellFormatMergeType.full, XformToExcelSchemaCellFormat.INSTANCE.xform(studioDtoLayoutDriveSheet)));
            }
        }
        return XformCellFormatSetToExcelCellFormat.INSTANCE.xform(headerCellFormatList);
    }

    private Set<ExcelSchemaCellFormat> getColumnCellFormatSet(
        MetaIdField metaIdField,
        Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap
    ) {
        // Without layouts for the field id, an immutable empty set is returned.
        if (compLayoutMap == null || !compLayoutMap.containsKey(metaIdField)) return Set.of();
        Set<StudioDtoLayoutDriveSheet> studioDtoLayoutDriveSheets = compLayoutMap.get(metaIdField);
        if (studioDtoLayoutDriveSheets.isEmpty()) return Set.of();
        Set<ExcelSchemaCellFormat> cellFormatSet = new LinkedHashSet<>();
        for (StudioDtoLayoutDriveSheet studioDtoLayoutDriveSheet : studioDtoLayoutDriveSheets) {
            // Column-placed layouts are each converted and kept in layout order; formats that
            // compare equal collapse into one entry.
            if (EnumDefnDriveSheetFieldLayoutOn.column.equals(studioDtoLayoutDriveSheet.fieldLayoutOn)) {
                cellFormatSet.add(XformToExcelSchemaCellFormat.INSTANCE.xform(studioDtoLayoutDriveSheet));
            }
        }
        return cellFormatSet;
    }

    private XformExcelSchemaFieldMapMeta() {}
}
