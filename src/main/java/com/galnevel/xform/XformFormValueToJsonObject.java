/*
 * Turns a stored raw form value into a Gson JsonObject keyed by each component's lower-camel-cased
 * name. xform first converts the raw value to a FormValue. It then sends grid components through
 * convertGridToJsonObj and convertGridRowToJson, and every other component, including each grid
 * cell, through processFieldValue. processFieldValue uses the shared XformTypeMap singleton to
 * decide whether a value is written as a JSON primitive or serialized whole by GsonPlus. Null
 * values and empty grids produce no property, so the output only holds keys that carry data.
 */
package com.galnevel.xform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.DatePlus;
import com.galnevel.util.plus.StringPlus;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;

public class XformFormValueToJsonObject {

    /**
     * Stateless singleton; the private constructor leaves this as the only instance.
     */
    public static final XformFormValueToJsonObject INSTANCE = new XformFormValueToJsonObject();

    private XformFormValueToJsonObject() {

    }

    public JsonObject xform(DefnForm defnForm, FormValueRaw formValueRaw) {
        DefnCompFlatMap defnCompFlatMap = DefnCompFlatMap.create(defnForm);
        XformFormValueRawToFormValue xFormFormValueRawToFormValue = XformFormValueRawToFormValue.INSTANCE;
        FormValue formValue = xFormFormValueRawToFormValue.xform(defnCompFlatMap, formValueRaw);
        Map<MetaIdComp, DefnComp> compMap = defnForm.compMap;
        JsonObject resultJsonObject = new JsonObject();
        Map<MetaIdComp, Object> valueMap = formValue.valueMap;
        // Every component id in the value map must have an entry in defnForm.compMap, because its
        // definition is dereferenced without a check; properties are added in the value map's
        // iteration order.
        valueMap.forEach((metaIdComp, fieldValue) -> {
            DefnComp defnComp = compMap.get(metaIdComp);
            EnumDefnCompType compType = defnComp.type;
            // Names are lower-camel-cased so they match the keys XformJsonObjToFormValue looks up
            // when reading this JSON back.
            String propertyName = StringPlus.toLowerCamelCase(defnComp.name.name);
            if (compType.equals(EnumDefnCompType.grid)) {
                FieldValueGrid fieldValueGrid = (FieldValueGrid) fieldValue;
                if (fieldValueGrid != null) {
                    JsonObject gridFieldJson = convertGridToJsonObj(fieldValueGrid, compMap);
                    // A grid with no rows comes back null and is omitted rather than written as an
                    // empty object.
                    if (gridFieldJson != null) {
                        resultJsonObject.add(propertyName, gridFieldJson);
                    }
                }
            } else {
               processFieldValue(compType, fieldValue, propertyName, resultJsonObject);
            }
        });
        return resultJsonObject;
    }

    // Grid is written as { "keys": [rowId...], "map": { rowId: rowJson } }
    private JsonObject convertGridToJsonObj(FieldValueGrid fieldValue, Map<MetaIdComp, DefnComp> compMap) {
        // Each id in keys must have a row in map, since the row is used without a null check. For
        // keys [a, b] the result is {"keys":["a","b"],"map":{"a":{...},"b":{...}}}; a repeated id
        // appears twice in keys but only once in map.
        if (fieldValue != null && fieldValue.keys.length > 0) {
            JsonObject gridFieldJson = new JsonObject();
            JsonArray gridKeysField = new JsonArray();
            JsonObject gridMapJson = new JsonObject();
            for (RowId rowId : fieldValue.keys) {
                FieldDtoGridRow fieldDtoGridRow = fieldValue.map.get(rowId);
                JsonObject fieldDtoGridRowJson = convertGridRowToJson(fieldDtoGridRow, compMap);
                gridKeysField.add(rowId.getId());
                gridMapJson.add(rowId.getId(), fieldDtoGridRowJson);
            }
            gridFieldJson.add("keys", gridKeysField);
            gridFieldJson.add("map", gridMapJson);
            return gridFieldJson;
        }
        return null;
    }

    private JsonObject convertGridRowToJson(FieldDtoGridRow gridRow, Map<MetaIdComp, DefnComp> compMap) {
        JsonObject gridRowJson = new JsonObject();
        if (gridRow.valueMap != null) {
            for (MetaIdField metaIdRowField : gridRow.valueMap.keySet()) {
                // Cells are looked up in the same form-wide component map, so every grid column
                // must be registered there as well.
                DefnComp rowFieldComp = compMap.get(metaIdRowField);
                String gridRowFieldName = StringPlus.toLowerCamelCase(rowFieldComp.name.name);
                Object rowFieldValue = gridRow.valueMap.get(metaIdRowField);
                processFieldValue(rowFieldComp.type, rowFieldValue, gridRowFieldName, gridRowJson);
            }
        }


        return gridRowJson;
    }

    private void processFieldValue(EnumDefnCompType enumDefnCompType, Object fieldValue, String propName, JsonObject jsonObject) {
        if (fieldValue == null) {
            return;
        }
        // The component type is matched by constant name to EnumDefnCompTypeFieldValue, whose
        // output class is the key into every XformTypeMap map.
        Class<?> compOutputClass = EnumDefnCompTypeFieldValue.valueOf(enumDefnCompType.name()).getOutputClass();
        Class<?> basicType = XformTypeMap.instance.BASIC_TYPE_MAP.get(compOutputClass);
        if (basicType != null) {
            Function<Object, Object> fnConvert = XformTypeMap.instance.FIELD_VALUE_TO_BASIC_FN_MAP.get(compOutputClass);
            Object valueObj = fnConvert.apply(fieldValue);
            if (valueObj != null) {
                // The converted value's runtime class picks the JSON form: a string, number or
                // boolean becomes a primitive, a Date becomes the string from
                // DatePlus.toJavascript, and any other class is skipped without a property.
                if (valueObj instanceof String) {
                    jsonObject.addProperty(propName, (String) valueObj);
                }
                if (valueObj instanceof Date) {
                    jsonObject.add(propName, new JsonPrimitive(DatePlus.toJavascript((Date) valueObj)));
                } else if (valueObj instanceof Number) {
                    jsonObject.addProperty(propName, (Number) valueObj);
                } else if (valueObj instanceof Boolean) {
                    jsonObject.addProperty(propName, (Boolean) valueObj);
                }
            }
        } else {
            // Value classes with no basic mapping are serialized whole as nested JSON.
            JsonElement jsonElement = GsonPlus.toJsonElement(fieldValue);
            jsonObject.add(propName, jsonElement);
        }
    }
}
