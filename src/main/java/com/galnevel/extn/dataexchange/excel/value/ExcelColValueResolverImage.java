/*
 * Converts an image field between its stored value and one spreadsheet cell holding the image's
 * media id. Import does not create images. It confirms that the id in the row matches the field's
 * current image and returns that existing value, or null when they differ.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldValueImage;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class ExcelColValueResolverImage extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // Only a FieldValueImage yields an id; null and other types give null.
        if (fieldValue instanceof FieldValueImage image) {
            final Types.MediaIdImage mediaIdImage = image.value.mediaIdImage;
            return mediaIdImage.getId();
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
            // An AssertionError from getFirstColValue is reported as
            // InvalidExcelSheetDataException carrying an image-specific message.
            imageId = (Types.MediaIdImage) getFirstColValue(excelColValueMap);
        } catch (AssertionError e) {
            throw new InvalidExcelSheetDataException("Invalid image id");
        }

        // The getter supplies the field's value as it currently stands. The result is that value
        // when its image id equals the cell's, and null when there is no current value or the ids
        // differ.
        final FieldValueImage fieldValueImage = (FieldValueImage) spreadsheetFieldGetterFn.apply(fieldId);
        if (fieldValueImage != null) {
            if (Objects.equals(fieldValueImage.value.mediaIdImage, imageId)) {
                return fieldValueImage;
            }
        }
        return null;
    }
}
