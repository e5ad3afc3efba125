/*
 * Converts a scan-code field to and from spreadsheet cells, with one column per attribute: the
 * code, its type, the capturing user, the time and the location parts. On export, reallyResolve
 * takes the text after the first dot in the column symbol and uses it to pick a getter from the
 * static MAP. On import, reallyResolveAsFieldValue keys every cell by the last dot-separated
 * segment of its symbol and fills a new FieldValueScanCode from those cells. User columns hold
 * handles, which the resolver context turns into user ids and back. The location getters and
 * checkLocation share the nested captureLocation holder, which may be absent on either side.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoLocation;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.api.meta.base.dto.FieldValueScanCode;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverScanCode extends ExcelColValueResolver {
    /**
     * Maps each attribute name to its getter. It is filled once in the static block and only read
     * after that. Its keys match the case labels in reallyResolveAsFieldValue, so any column
     * written on export is accepted on import.
     */
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueScanCode, Object>> MAP = new HashMap<>();

    static {
        MAP.put("scanCode", (ctx, fieldValueScanCode) -> fieldValueScanCode.scanCode);
        MAP.put("scanCodeType", (ctx, fieldValueScanCode) -> fieldValueScanCode.scanCodeType);
        // Exports the capture user as a handle rather than the raw id. A null captureUser gives an
        // empty cell and skips the lookup.
        MAP.put("user", (ctx, fieldValueScanCode) -> fieldValueScanCode.captureUser == null ? null : ctx.getUserHandle(fieldValueScanCode.captureUser.value));
        MAP.put("captureTime", (ctx, fieldValueScanCode) -> fieldValueScanCode.captureTime);
        // Each of the four location getters goes through getFieldDtoLocation, so a missing
        // captureLocation gives null instead of throwing.
        MAP.put("geoPoint", (ctx, fieldValueScanCode) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueScanCode.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.geoPoint;
        });
        MAP.put("address", (ctx, fieldValueScanCode) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueScanCode.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.address;
        });
        MAP.put("city", (ctx, fieldValueScanCode) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueScanCode.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.city;
        });
        MAP.put("country", (ctx, fieldValueScanCode) -> {
            FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueScanCode.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.country;
        });
    }

    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        FieldValueScanCode fieldValueScanCode = (FieldValueScanCode) fieldValue;
        String symbol = columnPath.getSymbol();
        // For the symbol "field.captureTime" the substring is "captureTime". With no dot, indexOf
        // gives -1 and the whole symbol is used. With "a.b.city" the key becomes "b.city", which
        // MAP lacks.
        int firstIndexOfDelimiter = symbol.indexOf(".");
        String attributePath = symbol.substring(firstIndexOfDelimiter + 1);
        BiFunction<IFormValueResolverCtx, FieldValueScanCode, Object> valueGetterFn = MAP.get(attributePath);
        // An unknown attribute exports as null rather than failing, unlike the import side, which
        // rejects it.
        return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueScanCode);
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // Collapses the columns by their last segment, so two columns ending in the same name keep
        // only one value, whichever the iteration reaches last.
        Map<String, Object> cellValueMap = new HashMap<>();
        for (Map.Entry<ExcelColumnPath, Object> columnEntry : excelColValueMap.entrySet()) {
            String[] columnPathSegments = columnEntry.getKey().getSymbol().split("\\.");
            String lastSegment = columnPathSegments[columnPathSegments.length - 1];
            cellValueMap.put(lastSegment, columnEntry.getValue());
        }

        // Any attribute with no column stays at its default, so captureLocation stays null unless
        // a location column is present.
        FieldValueScanCode fieldValueScanCode = new FieldValueScanCode();
        for (Map.Entry<String, Object> cellValueMapEntry : cellValueMap.entrySet()) {
            String lastSegment = cellValueMapEntry.getKey();
            Object cellValue = cellValueMapEntry.getValue();
            // HashMap iteration order is unspecified, so each case writes only its own field, and
            // the location cases create their holder on demand.
            switch (lastSegment) {
                case "scanCode" -> fieldValueScanCode.scanCode = (String) cellValue;
                // valueOf needs the exact constant name. Any other string throws
                // IllegalArgumentException rather than InvalidExcelSheetDataException.
                case "scanCodeType" ->
                        fieldValueScanCode.scanCodeType = Types.EnumDefnScanCodeType.valueOf((String) cellValue);
                case "captureTime" -> fieldValueScanCode.captureTime = (Date) cellValue;
                case "user" -> {
                    FieldValueEntUserId fieldValueEntUserId = new FieldValueEntUserId();
                    String userHandle = (String) cellValue;
                    // Looks up the user id for the handle. An unknown handle aborts the import of
                    // the whole field.
                    Types.EntUserId entUserId = formValueCompleterCtx.getEntUserId(userHandle);
                    if (entUserId == null) {
                        throw new InvalidExcelSheetDataException("Invalid user handle %s".formatted(userHandle));
                    }
                    fieldValueEntUserId.value = entUserId;
                    fieldValueScanCode.captureUser = fieldValueEntUserId;
                }
                case "geoPoint" -> {
                    checkLocation(fieldValueScanCode);
                    fieldValueScanCode.captureLocation.value.geoPoint = (Types.GeoPoint) cellValue;
                }
                case "address" -> {
                    checkLocation(fieldValueScanCode);
                    fieldValueScanCode.captureLocation.value.address = (String) cellValue;
                }
                case "city" -> {
                    checkLocation(fieldValueScanCode);
                    fieldValueScanCode.captureLocation.value.city = (String) cellValue;
                }
                case "country" -> {
                    checkLocation(fieldValueScanCode);
                    fieldValueScanCode.captureLocation.value.country = (String) cellValue;
                }
                // Any column whose last segment is not a known attribute rejects the field.
                default -> throw new InvalidExcelSheetDataException("Invalid scan code");
            }
        }
        return fieldValueScanCode;
    }

    /**
     * Steps from the location wrapper to its inner DTO, returning null if the wrapper is null. The
     * export getters use it.
     */
    private static FieldDtoLocation getFieldDtoLocation(FieldValueLocation captureLocation) {
        return captureLocation == null ? null : captureLocation.value;
    }

    /**
     * Creates the wrapper and the inner DTO together, so captureLocation.value can be assigned
     * once this returns. An existing holder is kept, so several location columns fill the same
     * one.
     */
    private static void checkLocation(FieldValueScanCode fieldValueScanCode) {
        if (fieldValueScanCode.captureLocation == null) {
            fieldValueScanCode.captureLocation = new FieldValueLocation();
            fieldValueScanCode.captureLocation.value = new FieldDtoLocation();
        }
    }
}
