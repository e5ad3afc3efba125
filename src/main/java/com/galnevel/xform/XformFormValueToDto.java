/*
 * Turns a stored FormValueRaw into an instance of a caller-given DTO class by way of JSON. The raw
 * value is first rebuilt into a typed FormValue with XformFormValueRawToFormValue. Each value is
 * then written into a Gson JsonObject under the lowerCamelCase form of its component name, which
 * must match a field name in the DTO class. Grid values become an object with keys and map
 * members, with each row converted field by field through processFieldValue. Finally, Gson
 * deserialises the whole object into the DTO.
 */
package com.galnevel.xform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.galnevel.api.meta.base.GridRowList;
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
import com.galnevel.util.plus.ClassPlus;
import com.galnevel.util.plus.DatePlus;
import com.galnevel.util.plus.StringPlus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class XformFormValueToDto {

    public static final XformFormValueToDto INSTANCE = new XformFormValueToDto();

    private XformFormValueToDto() {
    }

    /**
     * Property names are the only link to the DTO. A component whose name matches no DTO field
     * throws instead of being dropped, and grid row fields are matched by name in the row type's
     * fields in the same way.
     */
    public <T> T xform(DefnForm defnForm, FormValueRaw formValueRaw, Class<T> dtoClass) {
        DefnCompFlatMap defnCompFlatMap = DefnCompFlatMap.create(defnForm);
        XformFormValueRawToFormValue xFormFormValueRawToFormValue = XformFormValueRawToFormValue.INSTANCE;
        FormValue formValue = xFormFormValueRawToFormValue.xform(defnCompFlatMap, formValueRaw);
        Map<String, Field> classFieldMap = getFieldMap(dtoClass);
        Map<MetaIdComp, DefnComp> compMap = defnForm.compMap;
        JsonObject resultJsonObject = new JsonObject();
        Map<MetaIdComp, Object> valueMap = formValue.valueMap;
        // Only values present in the FormValue are written, so fields without a value are simply
        // missing from the JSON.
        valueMap.forEach((metaIdComp, fieldValue) -> {
            DefnComp defnComp = compMap.get(metaIdComp);
            EnumDefnCompType compType = defnComp.type;
            String propertyName = StringPlus.toLowerCamelCase(defnComp.name.name);
            if (compType.equals(EnumDefnCompType.grid)) {
                Field gridListField = classFieldMap.get(propertyName);
                FieldValueGrid fieldValueGrid = (FieldValueGrid) fieldValue;
                JsonObject gridFieldJson = convertGridToJsonObj(gridListField, propertyName, fieldValueGrid, compMap);
                resultJsonObject.add(propertyName, gridFieldJson);
            } else {
                Field field = classFieldMap.get(propertyName);
                processFieldValue(field, compType, fieldValue, propertyName, resultJsonObject);
            }
        });
        return GsonPlus.fromJson(dtoClass, resultJsonObject);
    }

    /**
     * Keys are Java field names, compared later with lowerCamelCase component names; if two fields
     * share a name, the last one returned wins.
     */
    private Map<String, Field> getFieldMap(Class<?> outputClass) {
        Field[] fields = ClassPlus.createFields(outputClass);
        Map<String, Field> fieldMap = new HashMap<>();
        for (Field field : fields) {
            fieldMap.put(field.getName(), field);
        }
        return fieldMap;
    }

    private JsonObject convertGridToJsonObj(Field gridListField, String propName, FieldValueGrid fieldValue,
                                            Map<MetaIdComp, DefnComp> compMap) {
        if (gridListField == null) {
            throw new IllegalStateException("%s field not found in class".formatted(propName));
        }
        // The check passes only when the declared type is GridRowList or one of its supertypes.
        if (!gridListField.getType().isAssignableFrom(GridRowList.class)) {
            throw new IllegalStateException("%s field's type must extend %s".formatted(gridListField.getName(),
                GridRowList.class.getSimpleName()));
        }
        // The first type argument of the declared generic type names the row class. A raw,
        // non-parameterized field type or a non-class argument fails with a ClassCastException.
        Class<?> gridListGenericType = getGridListGenericType(gridListField);

        Map<String, Field> gridRowFieldMap = getFieldMap(gridListGenericType);

        JsonObject gridFieldJson = new JsonObject();
        JsonArray gridKeysField = new JsonArray();
        JsonObject gridMapJson = new JsonObject();
        // Keys are written in the grid's own order. Each row id string is used both as an array
        // element and as the member name of its row under map, the shape
        // XformFormValueRawToFormValue reads back.
        for (RowId rowId : fieldValue.keys) {
            FieldDtoGridRow gridRow = fieldValue.map.get(rowId);
            JsonObject gridRowJson = convertGridRowToJson(gridRowFieldMap, gridRow, compMap);
            gridKeysField.add(rowId.getId());
            gridMapJson.add(rowId.getId(), gridRowJson);
        }
        gridFieldJson.add("keys", gridKeysField);
        gridFieldJson.add("map", gridMapJson);
        return gridFieldJson;
    }

    private Class<?> getGridListGenericType(Field gridListField) {
        // extract the generic type to process inner fields
        Type gridListFieldGenericType = gridListField.getGenericType();
        ParameterizedType parameterizedType = (ParameterizedType) gridListFieldGenericType;
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        return (Class<?>) actualTypeArguments[0];
    }

    private JsonObject convertGridRowToJson(Map<String, Field> rowFieldMap, FieldDtoGridRow gridRow,
                                            Map<MetaIdComp, DefnComp> compMap) {
        JsonObject gridRowJson = new JsonObject();
        if (gridRow.valueMap != null) {
            for (MetaIdField metaIdRowField : gridRow.valueMap.keySet()) {
                // Row field ids are looked up in the same form-wide compMap as top-level
                // components, so that map must also hold the grid's child field definitions.
                DefnComp rowFieldComp = compMap.get(metaIdRowField);
                String gridRowFieldName = StringPlus.toLowerCamelCase(rowFieldComp.name.name);
                Object rowFieldValue = gridRow.valueMap.get(metaIdRowField);
                Field field = rowFieldMap.get(gridRowFieldName);
                processFieldValue(field, rowFieldComp.type, rowFieldValue, gridRowFieldName, gridRowJson);
            }
        }
        return gridRowJson;
    }

    /**
     * The DTO field is only checked for presence here; the JSON shape comes from the component
     * type. For a basic output class, the stored value is converted with
     * FIELD_VALUE_TO_BASIC_FN_MAP and written as a primitive. A null input or a null conversion
     * result leaves the property out, and so does a result that is not a String, Date, Number or
     * Boolean. Any other value is serialised whole by GsonPlus.
     */
    private void processFieldValue(Field field, EnumDefnCompType enumDefnCompType, Object fieldValue, String propName, JsonObject jsonObject) {
        if (field == null) {
            throw new IllegalStateException(String.format("class does not contain field corresponding to %s", propName));
        }
        EnumDefnCompTypeFieldValue compType = EnumDefnCompTypeFieldValue.valueOf(enumDefnCompType.name());
        Class<?> compOutputClass = compType.getOutputClass();
        Class<?> basicType = XformTypeMap.instance.BASIC_TYPE_MAP.get(compOutputClass);
        // Field is one of basic type in Field view and not any other class type
        if (basicType != null) {
            Function<Object, Object> fnConvert = XformTypeMap.instance.FIELD_VALUE_TO_BASIC_FN_MAP.get(compOutputClass);
            if (fieldValue != null) {
                Object valueObj = fnConvert.apply(fieldValue);
                if (valueObj != null) {
                    // A String result is written here and then passes through the chain below
                    // without matching, since String is none of those types.
                    if (valueObj instanceof String) {
                        jsonObject.addProperty(propName, (String) valueObj);
                    }
                    if (valueObj instanceof Date) {
                        // The Date is written as the primitive DatePlus.toJavascript returns,
                        // rather than being serialised by Gson itself.
                        jsonObject.add(propName, new JsonPrimitive(DatePlus.toJavascript((Date) valueObj)));
                    } else if (valueObj instanceof Number) {
                        jsonObject.addProperty(propName, (Number) valueObj);
                    } else if (valueObj instanceof Boolean) {
                        jsonObject.addProperty(propName, (Boolean) valueObj);
                    }
                }
            }
        } else {
            JsonElement jsonElement = GsonPlus.toJsonElement(fieldValue);
            jsonObject.add(propName, jsonElement);
        }
    }
}
