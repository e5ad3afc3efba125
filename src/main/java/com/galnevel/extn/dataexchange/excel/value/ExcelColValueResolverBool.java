/*
 * Maps switch field values to and from several Excel columns, one per attribute such as the flag,
 * capture time, capturing user and capture location parts. On export, the attribute after the
 * field id in the column path selects a getter from MAP, and the user id is turned into a user
 * handle through the context. On import, decoded cells are grouped by the last segment of their
 * path and written into a new FieldValueSwitch. The capture location object is created lazily when
 * the first location column is seen. An unknown attribute yields an empty cell on export but
 * rejects the row on import.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoLocation;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.api.meta.base.dto.FieldValueSwitch;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverBool extends ExcelColValueResolver {

    /**
     * Getters keyed by the attribute path below the field id; the location getters return null
     * when no location was captured.
     */
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueSwitch, Object>> MAP = new HashMap<>();

    static {
        MAP.put("value", (ctx, fieldValueSwitch) -> fieldValueSwitch.value);
        // Exports a handle instead of the raw user id; import maps it back through getEntUserId.
        MAP.put("user", (ctx, fieldValueSwitch) -> fieldValueSwitch.captureUser == null ? null :
                ctx.getUserHandle(fieldValueSwitch.captureUser.value));
        MAP.put("captureTime", (ctx, fieldValueSwitch) -> fieldValueSwitch.captureTime);
        MAP.put("geoPoint", (ctx, fieldValueSwitch) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSwitch.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.geoPoint;
        });
        MAP.put("address", (ctx, fieldValueSwitch) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSwitch.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.address;
        });
        MAP.put("city", (ctx, fieldValueSwitch) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSwitch.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.city;
        });
        MAP.put("country", (ctx, fieldValueSwitch) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSwitch.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.country;
        });
    }

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // The cast throws ClassCastException for any value that is not a FieldValueSwitch.
        final FieldValueSwitch fieldValueSwitch = (FieldValueSwitch) fieldValue;
        var symbol = columnPath.getSymbol();

        // The attribute path is everything after the field id
        int firstIndexOfDelimiter = symbol.indexOf(".");
        // For "f1.captureTime" this gives "captureTime"; without a dot indexOf is -1 and the whole
        // symbol is used, and a deeper path such as "f1.a.b" gives "a.b", which matches no getter.
        String attributePath = symbol.substring(firstIndexOfDelimiter + 1);

        final BiFunction<IFormValueResolverCtx, FieldValueSwitch, Object> valueGetterFn = MAP.get(attributePath);
        return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueSwitch);
    }

    private static FieldDtoLocation getFieldDtoLocation(final FieldValueLocation captureLocation) {
        return captureLocation == null ? null : captureLocation.value;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {

        // Keyed only by the last segment, so "f1.city" and "f1.x.city" collide and the later entry
        // wins; HashMap iteration order in the next loop is unspecified.
        final Map<String, Object> cellValueMap = new HashMap<>();
        for (final Map.Entry<ExcelColumnPath, Object> entry : excelColValueMap.entrySet()) {
            final String[] columnPathSegments = entry.getKey().getSymbol().split("\\.");
            final String lastSegment = columnPathSegments[columnPathSegments.length - 1];
            cellValueMap.put(lastSegment, entry.getValue());
        }

        final FieldValueSwitch fieldValueSwitch = new FieldValueSwitch();
        for (final Map.Entry<String, Object> cellValueMapEntry : cellValueMap.entrySet()) {
            final String lastSegment = cellValueMapEntry.getKey();
            final Object cellValue = cellValueMapEntry.getValue();
            switch (lastSegment) {
                case "value":
                    // The cell arrives as a String from decode; parseBoolean yields true only for
                    // "true" in any case, and anything else yields false.
                    fieldValueSwitch.value = Boolean.parseBoolean((String) cellValue);
                    break;
                case "captureTime":
                    // Expects the column to be of Date type so decode has already produced a Date.
                    fieldValueSwitch.captureTime = (Date) cellValue;
                    break;
                case "user":
                    final FieldValueEntUserId fieldValueEntUserId = new FieldValueEntUserId();
                    final String userHandle = (String) cellValue;
                    // Resolves the handle back to a user id; an unknown handle rejects the row.
                    final Types.EntUserId entUserId = formValueCompleterCtx.getEntUserId(userHandle);
                    if (entUserId == null) {
                        throw new InvalidExcelSheetDataException("Invalid user handle %s".formatted(userHandle));
                    }

                    fieldValueEntUserId.value = entUserId;
                    fieldValueSwitch.captureUser = fieldValueEntUserId;
                    break;

                case "geoPoint":
                    // Location parts from separate columns must share one location object, so it
                    // is created only when missing.
                    checkLocation(fieldValueSwitch);
                    fieldValueSwitch.captureLocation.value.geoPoint = (Types.GeoPoint) cellValue;
                    break;
                case "address":
                    checkLocation(fieldValueSwitch);
                    fieldValueSwitch.captureLocation.value.address = (String) cellValue;
                    break;
                case "city":
                    checkLocation(fieldValueSwitch);
                    fieldValueSwitch.captureLocation.value.city = (String) cellValue;
                    break;
                case "country":
                    checkLocation(fieldValueSwitch);
                    fieldValueSwitch.captureLocation.value.country = (String) cellValue;
                    break;
                default:
                    // Any unrecognised attribute rejects the whole row.
                    throw new InvalidExcelSheetDataException("Invalid boolean value");
            }
        }
        // A switch object is returned even when no "value" column was present, leaving that flag
        // unset.
        return fieldValueSwitch;
    }

    private static void checkLocation(final FieldValueSwitch fieldValueSwitch) {
        if (fieldValueSwitch.captureLocation == null) {
            fieldValueSwitch.captureLocation = new FieldValueLocation();
            fieldValueSwitch.captureLocation.value = new FieldDtoLocation();
        }
    }
}
