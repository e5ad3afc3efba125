/*
 * Rebuilds a typed FormValue from a FormValueRaw whose values are generic objects. Each raw value
 * is first turned into a Gson JsonElement. The private generic xform then walks the form's flat
 * field definitions and parses each matching element into the output class named by its component
 * type. Grid fields go to getFieldValueGridRows, which parses every row and calls the same xform
 * again with the grid's own flat map and field-id keys. Form-level row and audit metadata are
 * copied across as they are, while row-level metadata is parsed from JSON.
 */
package com.galnevel.xform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.util.gson.GsonPlus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.assertj.core.data.MapEntry;

public class XformFormValueRawToFormValue {

    public static final XformFormValueRawToFormValue INSTANCE = new XformFormValueRawToFormValue();

    /**
     * Returns null for a null raw value; a non-null raw value must have a non-null valueMap, since
     * its entries are streamed straight away.
     */
    public FormValue xform(DefnCompFlatMap defnCompFlatMap, FormValueRaw formValueRaw) {
        if (formValueRaw == null) {
            return null;
        }
        // Turning every value into a JsonElement lets the shared xform handle form-level values
        // the same way as grid-row values, which already arrive as JSON members.
        Map<MetaIdComp, JsonElement> eprMap = formValueRaw.valueMap.entrySet()
            .stream()
            .map(mapEntry -> {
                    return MapEntry.entry(mapEntry.getKey(), GsonPlus.toJsonElement(mapEntry.getValue()));
                }
            )
            .collect(Collectors.toMap(MapEntry::getKey, MapEntry::getValue));

        Map<MetaIdComp, Object> fieldValueMap = xform(defnCompFlatMap, eprMap, XformUtil::getMetaId);
        FormValue formValue = new FormValue();
        formValue.rowId = formValueRaw.rowId;
        formValue.rowOrder = formValueRaw.rowOrder;
        formValue.createdBy = formValueRaw.createdBy;
        formValue.createdOn = formValueRaw.createdOn;
        formValue.updatedBy = formValueRaw.updatedBy;
        formValue.updatedOn = formValueRaw.updatedOn;
        formValue.valueMap = fieldValueMap;
        return formValue;
    }

    /**
     * Output follows the definition order from getFields, not the raw map. Raw entries with no
     * definition field are dropped, and definition fields with no raw entry are left out. The key
     * function picks the id type: component ids at form level, DefnField metaIds inside a grid
     * row. EnumDefnCompTypeFieldValue.valueOf needs a constant with the same name as the component
     * type, or it throws.
     */
    private <K> Map<K, Object> xform(DefnCompFlatMap fieldFlatMap, Map<K, JsonElement> rawValueMap, Function<DefnComp, K> fnKey) {
        Map<K, Object> fieldValueMap = new LinkedHashMap<>();
        for (DefnComp defnField : fieldFlatMap.getFields()) {
            EnumDefnCompTypeFieldValue enumDefnCompType = EnumDefnCompTypeFieldValue.valueOf(defnField.type.name());
            Type valueType = enumDefnCompType.getOutputClass();
            K key = fnKey.apply(defnField);
            JsonElement jsonElement = rawValueMap.get(key);
            // A component type whose output class is null is skipped even when the raw map holds
            // an entry for it.
            if (valueType != null && jsonElement != null) {
                if (EnumDefnCompType.grid.equals(defnField.type)) {
                    // The grid's row fields live in a child flat map looked up by the grid's
                    // metaId. The element must be a JSON object with keys and map members, the
                    // same shape XformFormValueToDto writes.
                    DefnGrid defnGrid = (DefnGrid) defnField;
                    DefnCompFlatMap gridFieldFlatMap = fieldFlatMap.getChildGrid(defnGrid.metaId);
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    FieldValueGrid value = getFieldValueGridRows(gridFieldFlatMap, asJsonObject);
                    fieldValueMap.put(key, value);
                } else {
                    Object fieldValue = GsonPlus.fromJson(valueType, jsonElement);
                    fieldValueMap.put(key, fieldValue);
                }
            }
        }
        return fieldValueMap;
    }

    /**
     * Row order comes from the keys array, and the LinkedHashMap keeps rows in that order. Every
     * key must have a matching object under map, or the lookup returns null and getAsJsonObject
     * cannot be called on it.
     */
    private FieldValueGrid getFieldValueGridRows(DefnCompFlatMap gridFieldFlatMap, JsonObject gridFieldValueJson) {
        JsonArray rowIdArray = gridFieldValueJson.getAsJsonArray("keys");
        JsonObject rowIdValueMap = gridFieldValueJson.getAsJsonObject("map");
        int size = rowIdArray.size();
        Types.RowId[] rowIds = new Types.RowId[size];
        for (int rowIdIndex = 0; rowIdIndex < rowIdArray.size(); rowIdIndex++) {
            rowIds[rowIdIndex] = (RowId) RowId.create(rowIdArray.get(rowIdIndex).getAsString());
        }
        Map<RowId, FieldDtoGridRow> valueGridRowMap = new LinkedHashMap<>();
        for (RowId rowId : rowIds) {
            JsonObject gridRowJsonObject = rowIdValueMap.get(rowId.getId()).getAsJsonObject();
            // Row value member names are field-id strings. They are wrapped as MetaIdField so they
            // match the keys the row-level key function produces from DefnField.metaId.
            Map<MetaIdField, JsonElement> gridRowValue = gridRowJsonObject.getAsJsonObject("valueMap")
                .entrySet()
                .stream()
                .map(objectEntry -> {
                        MetaIdField key = (MetaIdField) MetaIdField.create(objectEntry.getKey());
                        return Map.entry(key, objectEntry.getValue());
                    }
                )
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            Map<MetaIdField, Object> parse = xform(gridFieldFlatMap, gridRowValue, defnComp -> ((DefnField) defnComp).metaId);
            // process RowOrder and other parameters
            FieldDtoGridRow fieldDtoGridRow = new FieldDtoGridRow();
            fieldDtoGridRow.rowId = rowId;
            // Row metadata members may be absent or JSON null; parseJsonElement turns both cases
            // into null fields instead of failing.
            JsonElement rowOrderJson = gridRowJsonObject.get("rowOrder");
            JsonElement createdByJson = gridRowJsonObject.get("createdBy");
            JsonElement createdOnJson = gridRowJsonObject.get("createdOn");
            JsonElement updatedByJson = gridRowJsonObject.get("updatedBy");
            JsonElement updatedOnJson = gridRowJsonObject.get("updatedOn");
            String rowOrder = parseJsonElement(rowOrderJson, String.class);
            Date createdOn = parseJsonElement(createdOnJson, Date.class);
            Date updatedOn = parseJsonElement(updatedOnJson, Date.class);
            Types.EntUserId createdBy = parseJsonElement(createdByJson, Types.EntUserId.class);
            Types.EntUserId updatedBy = parseJsonElement(updatedByJson, Types.EntUserId.class);
            fieldDtoGridRow.createdBy = createdBy;
            fieldDtoGridRow.createdOn = createdOn;
            fieldDtoGridRow.updatedBy = updatedBy;
            fieldDtoGridRow.updatedOn = updatedOn;
            fieldDtoGridRow.rowOrder = rowOrder;
            fieldDtoGridRow.valueMap = parse;
            valueGridRowMap.put(rowId, fieldDtoGridRow);
        }
        FieldValueGrid fieldValueGrid = new FieldValueGrid();
        fieldValueGrid.keys = rowIds;
        fieldValueGrid.map = valueGridRowMap;
        return fieldValueGrid;
    }

    private <T> T parseJsonElement(JsonElement element, Class<T> clazz) {
        return (element != null && !element.isJsonNull()) ? GsonPlus.fromJson(clazz, element) : null;
    }
}
