/*
 * Converts a signature field to and from a set of spreadsheet columns: a signed flag, the
 * capturing user, the time and the location parts. On export, reallyResolve picks a getter from
 * the static MAP by the text after the first dot in the column symbol. On import, the method keys
 * cells by their last dot segment and builds a new FieldValueSignature. The signature content
 * itself never passes through the sheet: export writes only whether a signature exists, and import
 * copies it from the field's current value via spreadsheetFieldGetterFn. checkLocation and
 * getFieldDtoLocation handle the nested captureLocation holder on both sides.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoLocation;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.api.meta.base.dto.FieldValueSignature;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverSignature extends ExcelColValueResolver {
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueSignature, Object>> MAP = new HashMap<>();

    static {
        // Exports a boolean that says whether a signature is present, not the signature itself.
        // The import side therefore reads this column as the text "true" or "false".
        MAP.put("signature", (ctx, fieldValueSignature) -> fieldValueSignature.signature != null);
        // A null captureUser gives an empty cell; otherwise the user id is exported as a handle.
        MAP.put("user", (ctx, fieldValueSignature) -> fieldValueSignature.captureUser == null ? null : ctx.getUserHandle(fieldValueSignature.captureUser.value));
        MAP.put("captureTime", (ctx, fieldValueSignature) -> fieldValueSignature.captureTime);
        // All four location getters give null when either captureLocation or its inner value is
        // missing.
        MAP.put("geoPoint", (ctx, fieldValueSignature) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSignature.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.geoPoint;
        });
        MAP.put("address", (ctx, fieldValueSignature) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSignature.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.address;
        });
        MAP.put("city", (ctx, fieldValueSignature) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSignature.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.city;
        });
        MAP.put("country", (ctx, fieldValueSignature) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueSignature.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.country;
        });
    }

    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        FieldValueSignature fieldValueSignature = (FieldValueSignature) fieldValue;
        String symbol = columnPath.getSymbol();
        int firstIndexOfDelimiter = symbol.indexOf(".");
        // With "field.city" the key is "city". With no dot, the whole symbol is used, since
        // indexOf returns -1. A deeper path such as "a.b.city" becomes "b.city", which MAP lacks.
        String attributePath = symbol.substring(firstIndexOfDelimiter + 1);
        BiFunction<IFormValueResolverCtx, FieldValueSignature, Object> valueGetterFn = MAP.get(attributePath);
        // An unknown attribute exports as null instead of failing.
        return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueSignature);
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // Collapses the columns by their last segment, so duplicate names keep only one of their
        // values.
        Map<String, Object> cellValueMap = new HashMap<>();
        for (Map.Entry<ExcelColumnPath, Object> columnEntry : excelColValueMap.entrySet()) {
            String[] columnPathSegments = columnEntry.getKey().getSymbol().split("\\.");
            String lastSegment = columnPathSegments[columnPathSegments.length - 1];
            cellValueMap.put(lastSegment, columnEntry.getValue());
        }

        FieldValueSignature fieldValueSignature = new FieldValueSignature();
        // A missing signature column, or any text other than "true" in any letter case, means
        // unsigned. The whole field then imports as null and the other columns are ignored. A
        // signature cell that is not a String throws ClassCastException here.
        Object signatureValue = cellValueMap.get("signature");
        boolean isSinged = signatureValue != null && Boolean.parseBoolean((String) signatureValue);
        if (!isSinged) {
            return null;
        }

        for (Map.Entry<String, Object> cellValueMapEntry : cellValueMap.entrySet()) {
            String lastSegment = cellValueMapEntry.getKey();
            Object cellValue = cellValueMapEntry.getValue();
            switch (lastSegment) {
                // Already handled above. This empty case keeps the column from falling through to
                // the default rejection.
                case "signature" -> {
                }
                case "captureTime" -> fieldValueSignature.captureTime = (Date) cellValue;
                case "user" -> {
                    FieldValueEntUserId fieldValueEntUserId = new FieldValueEntUserId();
                    String userHandle = (String) cellValue;
                    Types.EntUserId entUserId = formValueCompleterCtx.getEntUserId(userHandle);
                    if (entUserId == null) {
                        throw new InvalidExcelSheetDataException("Invalid handle %s".formatted(userHandle));
                    }
                    fieldValueEntUserId.value = entUserId;
                    fieldValueSignature.captureUser = fieldValueEntUserId;
                    // handle is the value the carry-over check below compares. If there is no user
                    // column, it stays null.
                    fieldValueSignature.handle = userHandle;
                }
                case "geoPoint" -> {
                    checkLocation(fieldValueSignature);
                    fieldValueSignature.captureLocation.value.geoPoint = (Types.GeoPoint) cellValue;
                }
                case "address" -> {
                    checkLocation(fieldValueSignature);
                    fieldValueSignature.captureLocation.value.address = (String) cellValue;
                }
                case "city" -> {
                    checkLocation(fieldValueSignature);
                    fieldValueSignature.captureLocation.value.city = (String) cellValue;
                }
                case "country" -> {
                    checkLocation(fieldValueSignature);
                    fieldValueSignature.captureLocation.value.country = (String) cellValue;
                }
                // Any other last segment rejects the whole field.
                default -> throw new InvalidExcelSheetDataException("Invalid signature");
            }
        }

        // The existing signature is carried over only when the handle matches
        FieldValueSignature spreadsheetFieldValueSignature = (FieldValueSignature) spreadsheetFieldGetterFn.apply(fieldId);
        // Two null handles also count as a match. Otherwise the returned value keeps the user,
        // time and location but has a null signature.
        if (spreadsheetFieldValueSignature != null && Objects.equals(spreadsheetFieldValueSignature.handle, fieldValueSignature.handle)) {
            fieldValueSignature.signature = spreadsheetFieldValueSignature.signature;
        }

        return fieldValueSignature;
    }

    /**
     * Returns the inner location DTO, or null if the wrapper is null. The export getters use it.
     */
    private static FieldDtoLocation getFieldDtoLocation(FieldValueLocation captureLocation) {
        return captureLocation == null ? null : captureLocation.value;
    }

    /**
     * Creates the wrapper and the inner DTO together, so callers can assign captureLocation.value
     * straight away. A holder that already exists is reused, so several location columns fill the
     * same one.
     */
    private static void checkLocation(FieldValueSignature fieldValueSignature) {
        if (fieldValueSignature.captureLocation == null) {
            fieldValueSignature.captureLocation = new FieldValueLocation();
            fieldValueSignature.captureLocation.value = new FieldDtoLocation();
        }
    }
}
