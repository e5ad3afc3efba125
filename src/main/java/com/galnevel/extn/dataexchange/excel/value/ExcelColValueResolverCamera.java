/*
 * Handles camera fields: on export, the attribute after the field id picks a getter for the image
 * media id, capturing user handle, capture time or location parts. On import, the image cannot be
 * rebuilt from the sheet. The existing field value from spreadsheetFieldGetterFn is kept only when
 * its image media id equals the first decoded cell value; otherwise null is returned.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoLocation;
import com.galnevel.api.meta.base.dto.FieldValueCamera;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverCamera extends ExcelColValueResolver {

    /**
     * Getters keyed by the attribute path below the field id; the location getters return null
     * when no location was captured.
     */
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueCamera, Object>> MAP = new HashMap<>();

    static {
        // Exports the id of the image's media id taken from the camera value.
        MAP.put("image", (ctx, fieldValueCamera) -> fieldValueCamera.value.mediaIdImage.getId());
        MAP.put("user", (ctx, fieldValueCamera) -> fieldValueCamera.captureUser == null ? null :
                ctx.getUserHandle(fieldValueCamera.captureUser.value));
        MAP.put("captureTime", (ctx, fieldValueCamera) -> fieldValueCamera.captureTime);
        MAP.put("geoPoint", (ctx, fieldValueCamera) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueCamera.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.geoPoint;
        });
        MAP.put("address", (ctx, fieldValueCamera) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueCamera.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.address;
        });
        MAP.put("city", (ctx, fieldValueCamera) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueCamera.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.city;
        });
        MAP.put("country", (ctx, fieldValueCamera) -> {
            final FieldDtoLocation fieldDtoLocation = getFieldDtoLocation(fieldValueCamera.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.country;
        });
    }

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {

        // Any value that is not a FieldValueCamera exports as an empty cell.
        if (fieldValue instanceof final FieldValueCamera fieldValueCamera) {
            var symbol = columnPath.getSymbol();
            // The attribute path is everything after the field id
            int firstIndexOfDelimiter = symbol.indexOf(".");
            // For "f1.image" this gives "image"; without a dot the whole symbol is looked up, and
            // an unknown key gives an empty cell.
            String attributePath = symbol.substring(firstIndexOfDelimiter + 1);
            final BiFunction<IFormValueResolverCtx, FieldValueCamera, Object> valueGetterFn = MAP.get(attributePath);
            return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueCamera);
        }

        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        final Types.MediaIdImage imageId;
        try {
            // Only the first column value in map order is used; an empty map raises
            // InvalidExcelSheetDataException from getFirstColValue.
            imageId = (Types.MediaIdImage) getFirstColValue(excelColValueMap);
        } catch (final AssertionError cause) {
            throw new InvalidExcelSheetDataException("Invalid image id");
        }
        // Only the existing value with the same media id is kept
        final FieldValueCamera fieldValueCamera = (FieldValueCamera) spreadsheetFieldGetterFn.apply(fieldId);
        // Any mismatch, or a missing existing value, clears the field.
        if (fieldValueCamera == null || !Objects.equals(fieldValueCamera.value.mediaIdImage, imageId)) {
            return null;
        }

        return fieldValueCamera;
    }

    private static FieldDtoLocation getFieldDtoLocation(final FieldValueLocation captureLocation) {
        return captureLocation == null ? null : captureLocation.value;
    }
}
