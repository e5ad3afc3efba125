/*
 * Converts a video field between its media id and a single spreadsheet cell. Import does not build
 * a new value. It accepts the cell only when it names the video already stored in the field, as
 * returned by spreadsheetFieldGetterFn.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldValueVideo;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class ExcelColValueResolverVideo extends ExcelColValueResolver {
    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        // A null value or any non-video value exports as an empty cell.
        if (fieldValue instanceof FieldValueVideo fieldValueVideo) {
            Types.MediaIdVideo mediaIdVideo = fieldValueVideo.mediaIdVideo;
            return mediaIdVideo.getId();
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        Types.MediaIdVideo videoId;
        try {
            // An AssertionError from getFirstColValue becomes a sheet-data error. A cell of
            // another type fails the cast with a ClassCastException, which is not caught here.
            videoId = (Types.MediaIdVideo) getFirstColValue(excelColValueMap);
        } catch (AssertionError e) {
            throw new InvalidExcelSheetDataException("Invalid video id");
        }

        FieldValueVideo fieldValueVideo = (FieldValueVideo) spreadsheetFieldGetterFn.apply(fieldId);
        // Equal ids return the existing object unchanged. A different id, or no existing value,
        // gives null, so the sheet cannot point the field at another video.
        if (fieldValueVideo != null && Objects.equals(fieldValueVideo.mediaIdVideo, videoId)) {
            return fieldValueVideo;
        }
        return null;
    }
}
