/*
 * Parses a JSON object keyed by lower-camel-cased component names back into a FormValue keyed by
 * component meta id, in the same shape XformFormValueToJsonObject writes. xform builds a
 * name-to-definition map and sends each property through getFormFieldValue. That method unpacks
 * grids row by row and hands every scalar to xformJsonValueToFieldValue, which uses the
 * XformTypeMap builders for basic types and GsonPlus for the rest. Unknown names and malformed
 * grids throw IllegalStateException, while values a builder rejects become null and are left out.
 */
package com.galnevel.xform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.StringPlus;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.assertj.core.api.Assertions;
import org.assertj.core.data.MapEntry;

public class XformJsonObjToFormValue {
    public static final XformJsonObjToFormValue INSTANCE = new XformJsonObjToFormValue();

    private XformJsonObjToFormValue() {

    }

    public FormValue xform(DefnForm defnForm, JsonObject formDtoJsonObj) {
        // AssertJ throws AssertionError here, not NullPointerException, when either argument is
        // null.
        Assertions.assertThat(defnForm).isNotNull();
        Assertions.assertThat(formDtoJsonObj).isNotNull();
        Map<MetaIdComp, DefnComp> compMap = defnForm.compMap;
        // Sections carry no value and are left out of the lookup. Collectors.toMap throws
        // IllegalStateException if two remaining components share a lower-camel-cased name, and
        // because the map covers the whole form, grid column names are also accepted as top-level
        // keys.
        Map<String, DefnComp> nameComponentMap = compMap.entrySet().stream().filter(mapEntry -> !mapEntry.getValue().type.equals(EnumDefnCompType.section))
                .collect(Collectors.toMap(entry -> StringPlus.toLowerCamelCase(entry.getValue().name.name), Map.Entry::getValue));
        Map<MetaIdComp, Object> valueMap = formDtoJsonObj.entrySet().stream().filter(entry -> entry.getValue() != null).map(entry -> {
            String fieldName = entry.getKey();
            DefnComp defnComp = nameComponentMap.get(fieldName);
            if (defnComp == null) {
                // Any JSON key that does not name a non-section component fails the whole
                // conversion instead of being ignored.
                throw new IllegalStateException("Invalid field provided for %s".formatted(fieldName));
            }
            Object compFieldValue = getFormFieldValue(nameComponentMap, defnComp.type, fieldName, entry.getValue());
            return MapEntry.entry(XformUtil.getMetaId(defnComp), compFieldValue);
        }).filter(entry -> entry.getValue() != null).collect(Collectors.toMap(MapEntry::getKey, MapEntry::getValue));
        FormValue formValue = new FormValue();
        formValue.valueMap = valueMap;
        return formValue;
    }

    // A grid value is expected as { "keys": [rowId...], "map": { rowId: { fieldName: value } } }
    private Object getFormFieldValue(Map<String, DefnComp> nameComponentMap, EnumDefnCompType enumDefnCompType, String propName, JsonElement fieldValueJsonObj) {
        if (fieldValueJsonObj == null ||  fieldValueJsonObj.isJsonNull()) {
            return null;
        }
        if (enumDefnCompType.equals(EnumDefnCompType.grid)) {
            Map<RowId, FieldDtoGridRow> gridRowMap = new HashMap<>();
            JsonObject gridRowListJsonObj = fieldValueJsonObj.getAsJsonObject();
            if (gridRowListJsonObj.has("keys") && gridRowListJsonObj.has("map")) {
                JsonArray keys = gridRowListJsonObj.get("keys").getAsJsonArray();
                JsonObject mapObj = gridRowListJsonObj.get("map").getAsJsonObject();
                // Empty keys yield null and drop the grid even when map has entries, because this
                // check runs before the size comparison.
                if (keys.isEmpty()) { return null;}
                // Only the counts are compared: row ids in the result map come from map's own
                // entries, while the row order comes from the keys array.
                if (keys.size() != mapObj.size()) {
                    throw new IllegalStateException("For %s Grid provided does not have same elements in keys and map".formatted(propName));
                }
                mapObj.entrySet().forEach(entry -> {
                    RowId rowId = RowId.create(entry.getKey());
                    Map<MetaIdField, Object> rowFieldValueMap = new HashMap<>();
                    JsonObject gridRowJsonObj = entry.getValue().getAsJsonObject();
                    gridRowJsonObj.entrySet().forEach(gridRowFieldEntry -> {
                        String rowFieldName = gridRowFieldEntry.getKey();
                        // Cell names resolve through the same form-wide name map as top-level
                        // fields.
                        DefnComp defnComp = nameComponentMap.get(rowFieldName);
                        if (defnComp == null) {
                            throw new IllegalStateException("Invalid field %s provided for grid row %s".formatted(rowFieldName, rowId.getId()));
                        }
                        JsonElement rowFieldJsonValue = gridRowFieldEntry.getValue();
                        // JSON null cells are skipped, but a non-null cell whose builder returns
                        // null is still stored as a null entry in the row map.
                        if (rowFieldJsonValue != null && !rowFieldJsonValue.isJsonNull()) {
                            Object defnCompFieldValue = xformJsonValueToFieldValue(rowFieldName, defnComp.type, rowFieldJsonValue);
                            // The cell name must resolve to a component whose id is a MetaIdField,
                            // or this cast throws ClassCastException.
                            rowFieldValueMap.put((MetaIdField) XformUtil.getMetaId(defnComp), defnCompFieldValue);
                        }
                    });
                    FieldDtoGridRow fieldDtoGridRow = new FieldDtoGridRow();
                    fieldDtoGridRow.rowId = rowId;
                    fieldDtoGridRow.valueMap = rowFieldValueMap;
                    gridRowMap.put(rowId, fieldDtoGridRow);
                });
                FieldValueGrid fieldValueGrid = new FieldValueGrid();
                // Row order follows the keys array, each element converted through SysId.create.
                fieldValueGrid.keys = keys.asList().stream().map(JsonElement::getAsString).map(SysId::create).toArray(RowId[]::new);
                fieldValueGrid.map = gridRowMap;
                return fieldValueGrid;
            } else {
                throw new IllegalStateException("keys or map element is required for field %s".formatted(propName));
            }
        } else {
            return xformJsonValueToFieldValue(propName, enumDefnCompType, fieldValueJsonObj);
        }
    }

    private Object xformJsonValueToFieldValue(String propName, EnumDefnCompType enumDefnCompType, JsonElement value) {
        EnumDefnCompTypeFieldValue compType = EnumDefnCompTypeFieldValue.valueOf(enumDefnCompType.name());
        Class<?> defnCompOutputClass = compType.getOutputClass();
        Class<?> dtoFieldBasicFieldClass = XformTypeMap.instance.BASIC_TYPE_MAP.get(defnCompOutputClass);
        boolean isBasicType = dtoFieldBasicFieldClass != null;
        if (isBasicType) {
            // Basic types accept only a JSON string, number or boolean; an object or array throws.
            if (!value.isJsonPrimitive()) {
                throw new IllegalStateException("Invalid type provided for field %s".formatted(propName));
            }
            JsonPrimitive valueAsJsonPrimitive = value.getAsJsonPrimitive();
            Function<Object, Object> fnBasicTypeToIFieldValueConvert = XformTypeMap.instance.BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.get(defnCompOutputClass);
            // Strings reach the builder unchanged so it can parse them, for example "42" for a
            // number field.
            if (valueAsJsonPrimitive.isString()) {
                return fnBasicTypeToIFieldValueConvert.apply(valueAsJsonPrimitive.getAsString());
            } else if (valueAsJsonPrimitive.isNumber()) {
                // Only a basic class of Double keeps the fraction. Any other basic type is
                // narrowed with longValue, so 2.7 sent to a number field becomes 2, and a number
                // sent to a text field reaches a builder that expects a string and yields null.
                if (dtoFieldBasicFieldClass.equals(Double.class)) {
                    return fnBasicTypeToIFieldValueConvert.apply(valueAsJsonPrimitive.getAsNumber().doubleValue());
                } else {
                    return fnBasicTypeToIFieldValueConvert.apply(valueAsJsonPrimitive.getAsNumber().longValue());
                }
            } else {
                return fnBasicTypeToIFieldValueConvert.apply(valueAsJsonPrimitive.getAsBoolean());
            }
        } else {
            // Non-basic value classes are deserialized whole into the component's output class.
            return GsonPlus.fromJson(defnCompOutputClass, value);
        }
    }
}
