/*
 * Builds the Excel schema for one form section: columns for its accessible fields, in the order
 * the section lists them, plus an optional cell format. The cell format comes from the first
 * layout entry under the section id. Column indexes come from the caller's supplier, so
 * consecutive sections can continue one shared sequence. No meta columns are added, and the field
 * map is null when the section lists no field ids.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.MetaIdSection;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.SchemaFieldMap;
import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.extn.dataexchange.excel.columnMap.XformToExcelSchemaColumnMapBase;
import com.galnevel.extn.dataexchange.excel.columnMap.XformToExcelSchemaColumnMapFactory;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaComposite;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaFieldMap;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.xform.FormAccessPermissionManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class XformToExcelSchemaSection {

    public static final XformToExcelSchemaSection INSTANCE = new XformToExcelSchemaSection();

    public ExcelSchemaComposite xform(
            DefnSection defnSection,
            SchemaFieldMap schemaFieldMap,
            Function<MetaIdField, DefnField> defnFieldGetterFn,
            Supplier<Integer> colIndexGetterFn,
            Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
            FormAccessPermissionManager formAccessPermissionManager,
            String defaultDateFormat,
            String timeZoneKey) {
        // When the section has no explicit label, a label is derived from its name.
        String sectionDisplayName = defnSection.label != null ? defnSection.label : StringPlus.toLabel(defnSection.name.name);

        // field columns
        ExcelSchemaFieldMap excelSchemaFieldMap = calculateExcelSchemaFieldMap(defnSection,
                                                                               schemaFieldMap,
                                                                               defnFieldGetterFn,
                                                                               colIndexGetterFn,
                                                                               compLayoutMap,
                                                                               formAccessPermissionManager,
                                                                               defaultDateFormat,
                                                                               timeZoneKey);

        // cell format
        MetaIdSection sectionId = defnSection.metaId;
        // The result is null unless compLayoutMap has a non-empty layout set for this section id.
        ExcelSchemaCellFormat excelSchemaCellFormat = calculateExcelSchemaCellFormat(compLayoutMap, sectionId);

        return new ExcelSchemaComposite(sectionId, sectionDisplayName, excelSchemaFieldMap, excelSchemaCellFormat, null);
    }

    private ExcelSchemaFieldMap calculateExcelSchemaFieldMap(
            DefnSection defnSection,
            SchemaFieldMap schemaFieldMap,
            Function<MetaIdField, DefnField> defnFieldGetterFn,
            Supplier<Integer> colIndexGetterFn,
            Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap,
            FormAccessPermissionManager formAccessPermissionManager,
            String defaultDateFormat,
            String timeZoneKey) {
        ExcelSchemaFieldMap excelSchemaFieldMap = null;
        // An empty fieldIdSet gives a null field map, not an empty one. A section whose fields are
        // all inaccessible still gets an empty, non-null map.
        if (defnSection.fieldIdSet.length != 0) {
            LinkedHashMap<MetaIdField, ExcelSchemaColumnMap> fieldMap = Arrays
                                                                              .stream(defnSection.fieldIdSet)
                                                                              .filter(fieldId -> !formAccessPermissionManager.isCompInaccessible(fieldId))
                                                                              .map(fieldId -> schemaFieldMap.map.get(fieldId))
                                                                              .map(schemaColumnMap -> {
                                                                                  MetaIdField fieldId = schemaColumnMap.fieldId;
                                                                                  DefnField defnField = defnFieldGetterFn.apply(fieldId);
                                                                                  // The factory picks the column transform from the
                                                                                  // field's definition type.
                                                                                  XformToExcelSchemaColumnMapBase xform = XformToExcelSchemaColumnMapFactory.getXform(defnField.type);
                                                                                  ExcelSchemaColumnMap excelSchemaColumnMap = xform.xform(defnField,
                                                                                                                                          colIndexGetterFn,
                                                                                                                                          schemaColumnMap,
                                                                                                                                          defaultDateFormat,
                                                                                                                                          timeZoneKey,
                                                                                                                                          compLayoutMap);
                                                                                  return Map.entry(fieldId, excelSchemaColumnMap);

                                                                              })
                                                                              .collect(Collectors.toMap(Map.Entry::getKey,
                                                                                                        Map.Entry::getValue,
                                                                                                        (oldValue, newValue) -> oldValue,
                                                                                                        LinkedHashMap::new));
            excelSchemaFieldMap = new ExcelSchemaFieldMap(fieldMap);
        }
        return excelSchemaFieldMap;
    }

    /**
     * Returns null when the map is null, has no key for the section, or the key maps to an empty
     * set. Otherwise only the first layout the set yields is converted.
     */
    private ExcelSchemaCellFormat calculateExcelSchemaCellFormat(Map<MetaIdComp, Set<StudioDtoLayoutDriveSheet>> compLayoutMap, MetaIdSection sectionId) {
        if (compLayoutMap != null && compLayoutMap.containsKey(sectionId)) {
            Set<StudioDtoLayoutDriveSheet> dtoLayoutDriveSheetSet = compLayoutMap.get(sectionId);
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

    private XformToExcelSchemaSection() {
    }

}
