/*
 * Converts a voice field value to and from Excel columns. On export, reallyResolve takes the part
 * of the column symbol after the first dot and looks it up in a static table of getters, each
 * pulling one attribute out of the FieldValueVoice. On import, reallyResolveAsFieldValue does not
 * build a new voice value: it returns the existing spreadsheet value only when its audio id equals
 * the id read from the sheet, and null otherwise. The table is filled once during class
 * initialisation and is only read afterwards.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MediaIdAudio;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.dto.FieldDtoLocation;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.api.meta.base.dto.FieldValueVoice;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverVoice extends ExcelColValueResolver {

    /**
     * Keys are the attribute paths that follow the dot in a column symbol; each function receives
     * the resolver context as well, because the user attribute must be turned into a handle
     * through it.
     */
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueVoice, Object>> MAP = new HashMap<>();

    static {
        MAP.put("audio", (ctx, fieldValueVoice) -> fieldValueVoice.mediaIdAudio.getId());
        // A voice value with no capture user yields null without consulting the context.
        MAP.put("user", (ctx, fieldValueVoice) -> fieldValueVoice.captureUser == null ? null : ctx.getUserHandle(fieldValueVoice.captureUser.value));
        MAP.put("captureTime", (ctx, fieldValueVoice) -> fieldValueVoice.captureTime);
        MAP.put("geoPoint", (ctx, fieldValueVoice) -> {
            // The four location attributes share getFieldDtoLocation, so a missing capture
            // location yields null for each of them.
            var fieldDtoLocation = getFieldDtoLocation(fieldValueVoice.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.geoPoint;
        });
        MAP.put("address", (ctx, fieldValueVoice) -> {
            var fieldDtoLocation = getFieldDtoLocation(fieldValueVoice.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.address;
        });
        MAP.put("city", (ctx, fieldValueVoice) -> {
            var fieldDtoLocation = getFieldDtoLocation(fieldValueVoice.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.city;
        });
        MAP.put("country", (ctx, fieldValueVoice) -> {
            var fieldDtoLocation = getFieldDtoLocation(fieldValueVoice.captureLocation);
            return fieldDtoLocation == null ? null : fieldDtoLocation.country;
        });
    }

    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, MetaIdField fieldId, EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        if (fieldValue instanceof FieldValueVoice fieldValueVoice) {
            var symbol = columnPath.getSymbol();
            // For a symbol "voice1.city", indexOf gives 6 and substring(7) gives "city"; with no
            // dot, indexOf is -1 and substring(0) keeps the whole symbol.
            var firstIndexOfDelimiter = symbol.indexOf(".");
            var attributePath = symbol.substring(firstIndexOfDelimiter + 1);
            var valueGetterFn = MAP.get(attributePath);
            // An attribute path absent from the table produces an empty cell value rather than an
            // error.
            return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueVoice);
        } else {
            return null;
        }
    }

    @Override
    protected Object reallyResolveAsFieldValue(MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap,
            IFormValueResolverCtx formValueCompleterCtx, Function<MetaIdField, Object> spreadsheetFieldGetterFn) {
        MediaIdAudio audioId;
        try {
            // An AssertionError from reading the first column value is reported to the caller as
            // invalid sheet data.
            audioId = (MediaIdAudio) getFirstColValue(excelColValueMap);
        } catch (AssertionError e) {
            throw new InvalidExcelSheetDataException("Invalid audio id");
        }

        var fieldValueVoice = (FieldValueVoice) spreadsheetFieldGetterFn.apply(fieldId);
        // Objects.equals treats two null audio ids as equal, so a row with no audio id still
        // matches an existing value that also has none.
        if (fieldValueVoice == null || !Objects.equals(fieldValueVoice.mediaIdAudio, audioId)) {
            return null;
        }
        return fieldValueVoice;
    }

    private static FieldDtoLocation getFieldDtoLocation(FieldValueLocation captureLocation) {
        return captureLocation == null ? null : captureLocation.value;
    }
}
