package com.galnevel.xform;

import com.galnevel.api.meta.base.GridRowList;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.util.plus.ClassPlus;
import com.galnevel.util.plus.StringPlus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.assertj.core.api.Assertions;
import org.assertj.core.data.MapEntry;

public class XformDtoToFormValue {

    public static final XformDtoToFormValue INSTANCE = new XformDtoToFormValue();

    private XformDtoToFormValue() {
    }

    /**
     * Builds a new FormValue from a DTO whose field names follow the form's component names.
     * Fields that are null, and grids with no non-empty row, are left out of the value map; any
     * DTO field with no matching component fails the whole call.
     */
    public FormValue xform(DefnForm defnForm, Object formClassDto) {
        Assertions.assertThat(defnForm).isNotNull();
        Assertions.assertThat(formClassDto).isNotNull();

        // Getting Defn Fields of Form in map with key as defn_comp_id and value as defn_comp
        Map<MetaIdComp, DefnComp> compMap = defnForm.compMap;
        // Sections and tabs hold no values, so they are left out; every other component is keyed
        // by its name in lower camel case to match DTO field names. Two components whose names
        // give the same key make toMap throw IllegalStateException.
        Map<String, DefnComp> nameComponentMap = compMap.entrySet()
            .stream()
            .filter(mapEntry -> !mapEntry.getValue().type.equals(EnumDefnCompType.section)
                && !mapEntry.getValue().type.equals(EnumDefnCompType.tab))
            .collect(Collectors.toMap(mapEntry -> StringPlus.toLowerCamelCase(mapEntry.getValue().name.name),
                Map.Entry::getValue));

        // Field of Form DTO represent all the fields in a given Form and their value
        Field[] dtoFields = ClassPlus.createFields(formClassDto.getClass());

        // All the fields in a DTO can have value or can be null
        // Pick all the fields which has some value in it and put them in a map with key as defn_comp_id and repesenting value
        // which is to be inserted in db
        Map<MetaIdComp, Object> valueMap = Arrays.stream(dtoFields)
            .map(dtoField -> {
                // The DTO field name is used as is, so it must already be in lower camel case to
                // find its component.
                String dtoFieldName = dtoField.getName();
                // Find the field corresponding to field present in class to get component defn object for field deefinition
                DefnComp defnComp = nameComponentMap.get(dtoFieldName);
                // if no field present then throw exception
                if (defnComp == null) {
                    throw new IllegalStateException("Invalid field provided for %s".formatted(dtoFieldName));
                }
                // Get the value of field
                Object compFieldValue = getFormFieldValue(dtoField, nameComponentMap, defnComp.type, dtoFieldName, formClassDto);
                // toMap below rejects null values, so nulls are dropped by the filter that follows
                // before collecting.
                return MapEntry.entry(XformUtil.getMetaId(defnComp), compFieldValue);
            })
            .filter(entry -> entry.getValue() != null)
            .collect(Collectors.toMap(MapEntry::getKey, MapEntry::getValue));

        // create value for eligible fields
        FormValue formValue = new FormValue();
        // Each call gets a fresh row id; the DTO carries none of its own.
        formValue.rowId = Types.RowId.nextId(RowId.class);
        formValue.valueMap = valueMap;
        return formValue;
    }

    /**
     * Returns null when the DTO value is null, or when a grid has no row holding any value, so the
     * caller drops the field.
     */
    private Object getFormFieldValue(Field field, Map<String, DefnComp> nameComponentMap,
                                  EnumDefnCompType enumDefnCompType, String propName, Object source) {
        if (field == null)
            throw new IllegalStateException(String.format("class does not contain field corresponding to %s", propName));
        Object fieldValueObj = getFieldValue(field, source);
        if (fieldValueObj != null) {
            if (!enumDefnCompType.equals(EnumDefnCompType.grid))
                return xformObjToFieldValue(enumDefnCompType, fieldValueObj, propName);
            // Check dto field value class is sub class/implementation of grid
            Class<?> gridValueClass = fieldValueObj.getClass();
            // A grid component only accepts a GridRowList value; anything else is rejected, not
            // ignored.
            if (GridRowList.class.isAssignableFrom(gridValueClass)) {
                GridRowList gridRowList = (GridRowList) fieldValueObj;
                if (gridRowList.keys == null || gridRowList.map == null)
                    throw new IllegalStateException("keys and map element are required for field %s".formatted(propName));
                else if (gridRowList.keys.length != gridRowList.map.size()) {
                    throw new IllegalStateException("For %s Grid provided does not have same elements in keys and map".formatted(propName));
                } else {
                    // Rows having at least one value
                    Map<RowId, FieldDtoGridRow> gridRowMap = new HashMap<>();
                    // extract the generic type to process inner fields
                    Class<?> gridListType = getGridListGenericType(field);
                    // Row fields are looked up in the same name map as top-level fields, so grid
                    // column names share one namespace with the form's other components.
                    Map<String, Field> rowItemFields = ClassPlus.getFieldMap(gridListType);
                    // Iterate each row of the map
                    Map map = gridRowList.map;
                    // Records the rows kept, in the order of the given keys, to become the grid's
                    // keys.
                    List<RowId> keyList = new LinkedList<>();
                    Arrays.stream(gridRowList.keys).forEach(key -> {
                        Object rowObject = map.get(key);
                        RowId rowId = key;
                        Map<MetaIdField, Object> rowFieldValueMap = new HashMap<>();
                        // A null row object yields an empty row, which is then skipped.
                        if (rowObject != null) {
                            rowItemFields.forEach((rowFieldName, rowField) -> {
                                DefnComp defnComp = nameComponentMap.get(rowFieldName);
                                if (defnComp == null) {
                                    throw new IllegalStateException("Invalid field %s provided for grid row %s".formatted(rowFieldName, rowId.getId()));
                                }
                                Object rowFieldValue = getFieldValue(rowField, rowObject);
                                if (rowFieldValue != null) {
                                    Object defnCompFieldValue = xformObjToFieldValue(defnComp.type, rowFieldValue, rowFieldName);
                                    if (defnCompFieldValue != null) {
                                        rowFieldValueMap.put((MetaIdField) XformUtil.getMetaId(defnComp), defnCompFieldValue);
                                    }
                                }
                            });
                        }
                        // Rows with no non-null value are dropped, so an all-empty row is not
                        // stored.
                        if (!rowFieldValueMap.isEmpty()) {
                            FieldDtoGridRow fieldDtoGridRow = new FieldDtoGridRow();
                            fieldDtoGridRow.rowId = rowId;
                            fieldDtoGridRow.valueMap = rowFieldValueMap;
                            keyList.add(rowId);
                            gridRowMap.put(rowId, fieldDtoGridRow);
                        }
                    });
                    // If no value present in any rows then ignore that field
                    if (!keyList.isEmpty()) {
                        FieldValueGrid fieldValueGrid = new FieldValueGrid();
                        fieldValueGrid.keys = keyList.toArray(Types.RowId[]::new);
                        fieldValueGrid.map = gridRowMap;
                        return fieldValueGrid;
                    }
                }
            } else {
                throw new IllegalStateException("%s should be of type %s".formatted(propName, GridRowList.class.getSimpleName()));
            }
        }
        return null;
    }

    /**
     * Basic output types must arrive as their mapped basic Java class and are converted by the
     * registered function; other output types must already be instances of the output class and
     * pass through unchanged. A mismatch throws rather than coercing.
     */
    private Object xformObjToFieldValue(EnumDefnCompType enumDefnCompType, Object value, String propName) {
        // valueOf throws IllegalArgumentException if the component type has no constant of the
        // same name.
        EnumDefnCompTypeFieldValue compType = EnumDefnCompTypeFieldValue.valueOf(enumDefnCompType.name());
        Class<?> defnCompOutputClass = compType.getOutputClass();
        // Check if dto field view is basic type to find associated basic field class which it can store into
        Class<?> dtoFieldBasicFieldClass = XformTypeMap.instance.BASIC_TYPE_MAP.get(defnCompOutputClass);
        if (dtoFieldBasicFieldClass != null) {
            // When dto field view is basic type then the object provided must be of same class type as given
            if (dtoFieldBasicFieldClass.isAssignableFrom(value.getClass())) {
                // Basic class type in dto provided is of same type as it needs a compatible value of that class
                Function<Object, Object> fnBasicTypeToIFieldValueConvert = XformTypeMap.instance.BASIC_TYPE_TO_FIELD_VALUE_FN_MAP.get(defnCompOutputClass);
                // Convert dto Field View type to field value object which will be used to pass to xform from dto object to field_value object
                return fnBasicTypeToIFieldValueConvert.apply(value);
            } else {
                throw new IllegalStateException("Invalid type provided for %s".formatted(propName));
            }
        } else if (defnCompOutputClass.isAssignableFrom(value.getClass())) {
            // Not a basic property, then the value provided in dto should be implementation class of the field required
            return value;
        } else {
            throw new IllegalStateException("Invalid type provided for %s".formatted(propName));
        }
    }

    /**
     * Reads T from a field declared as a parameterized grid list; a raw field type makes the cast
     * fail with ClassCastException.
     */
    private Class<?> getGridListGenericType(Field gridListField) {
        // extract the generic type to process inner fields
        Type gridListFieldGenericType = gridListField.getGenericType();
        ParameterizedType parameterizedType = (ParameterizedType) gridListFieldGenericType;
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        return (Class<?>) actualTypeArguments[0];
    }

    /**
     * The caller picks T and the cast is unchecked, so a wrong T only fails where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    private <T> T getFieldValue(Field field, Object source) {
        try {
            // A null field or null source yields null instead of an exception.
            if (field != null && source != null)
                return (T) field.get(source);
            else
                return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
