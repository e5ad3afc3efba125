/*
 * Converts a pick-text field between a stored option and one spreadsheet cell holding the option's
 * text. Export writes the text. Import looks the text up among the options defined on the field,
 * which come from the resolver context. It then returns an option value carrying both the matched
 * option's id and the text, or throws when nothing matches.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnDtoOption;
import com.galnevel.api.meta.base.dto.DefnFieldPickText;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfDtoOption;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public class ExcelColValueResolverPickText extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // Export writes the option's text held in value, not its option id.
        if (fieldValue instanceof FieldValueOptionId fieldValueOptionId) {
            return fieldValueOptionId.value;
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // The cell text is compared with each option's value through Objects.equals, so the match
        // is exact and case-sensitive. For example, cell "High" matches an option whose value is
        // "High" and takes that option's metaId.
        final String optionValue = (String) getFirstColValue(excelColValueMap);
        final DefnFieldPickText fieldPickText = (DefnFieldPickText) formValueCompleterCtx.getField(fieldId);
        final DefnStudioMapOfDtoOption optionMap = fieldPickText.optionMap;
        // A field without options cannot match any text, so it fails with the same message as an
        // unknown option.
        if (optionMap == null) {
            throw new InvalidExcelSheetDataException("Invalid option %s".formatted(optionValue));
        }

        // When several options share the same text, the first one the map's values yield is used.
        final Optional<DefnDtoOption> optionalDtoOption = optionMap.map.values().stream().filter(defnDtoOption -> Objects.equals(defnDtoOption.value, optionValue)).findFirst();
        if (optionalDtoOption.isEmpty()) {
            throw new InvalidExcelSheetDataException("Invalid option %s".formatted(optionValue));
        }

        // Both the option id and the original cell text are stored, so a later export writes the
        // same text back.
        final FieldValueOptionId fieldValueOptionId = new FieldValueOptionId();
        fieldValueOptionId.optionId = optionalDtoOption.get().metaId;
        fieldValueOptionId.value = optionValue;
        return fieldValueOptionId;
    }
}
