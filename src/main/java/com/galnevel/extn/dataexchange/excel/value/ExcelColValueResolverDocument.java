/*
 * Converts a document field between its stored value and one spreadsheet cell holding the
 * document's media id. Export writes the id of a FieldValueDocument. Import reads an id from the
 * row and gives back the field's current value only when the two ids agree, so a sheet row can
 * keep the attached document but cannot attach a different one.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldValueDocument;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class ExcelColValueResolverDocument extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // A null or non-document value yields null instead of failing on a cast.
        if (fieldValue instanceof FieldValueDocument fieldValueDocument) {
            final Types.MediaIdDocument mediaIdDocument = fieldValueDocument.value.mediaIdDocument;
            return mediaIdDocument.getId();
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        final Types.MediaIdDocument documentId;
        try {
            // An AssertionError from getFirstColValue is turned into
            // InvalidExcelSheetDataException, so the caller sees a sheet-data error rather than an
            // assertion failure.
            documentId = (Types.MediaIdDocument) getFirstColValue(excelColValueMap);
        } catch (AssertionError e) {
            throw new InvalidExcelSheetDataException("Invalid document id");
        }

        // Import never builds a new value. It fetches the field's current value and returns it
        // unchanged when its document id equals the cell's. A missing current value or any other
        // id gives null.
        final FieldValueDocument fieldValueDocument = (FieldValueDocument) spreadsheetFieldGetterFn.apply(fieldId);
        if (fieldValueDocument != null) {
            if (Objects.equals(fieldValueDocument.value.mediaIdDocument, documentId)) {
                return fieldValueDocument;
            }
        }
        return null;
    }
}
