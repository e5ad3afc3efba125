/*
 * Handles audio fields, which export as the media id of the stored audio and cannot be rebuilt
 * from the sheet. On import, the first decoded cell value is compared with the media id of the
 * field's existing value, obtained through spreadsheetFieldGetterFn. The existing value is kept
 * only when the two ids match; otherwise null is returned.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldValueAudio;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class ExcelColValueResolverAudio extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                   final Types.MetaIdField fieldId,
                                   final Types.EnumDefnCompType type,
                                   final ExcelColumnPath columnPath,
                                   final Object fieldValue) {

        // Any value that is not a FieldValueAudio exports as an empty cell.
        if(fieldValue instanceof final FieldValueAudio fieldValueAudio){
            final var mediaIdVideo = fieldValueAudio.mediaIdAudio;
            return mediaIdVideo.getId();
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        final Types.MediaIdAudio audioId;
        try {
            // Only the first column value in map order is used; an empty map raises
            // InvalidExcelSheetDataException from getFirstColValue.
            audioId = (Types.MediaIdAudio) getFirstColValue(excelColValueMap);
        } catch (final AssertionError cause) {
            throw new InvalidExcelSheetDataException("Invalid audio id");
        }

        // Only the existing value with the same media id is kept
        final FieldValueAudio fieldValueAudio = (FieldValueAudio) spreadsheetFieldGetterFn.apply(fieldId);
        // Objects.equals also covers a null media id on either side.
        if (fieldValueAudio == null || !Objects.equals(fieldValueAudio.mediaIdAudio, audioId)) {
            return null;
        }

        return fieldValueAudio;
    }
}
