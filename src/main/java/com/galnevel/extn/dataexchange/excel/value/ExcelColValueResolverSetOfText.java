/*
 * Converts a set-of-text field between its stored form and a single spreadsheet cell holding a
 * list of option values. The stored form is two parallel arrays, one of option ids and one of
 * display values. Export returns the display set as it is. Import looks up each listed value in
 * the field's option map, taken from the resolver context, and builds both arrays in list order.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnDtoOption;
import com.galnevel.api.meta.base.dto.DefnFieldSetOfText;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfDtoOption;
import com.galnevel.api.meta.base.dto.FieldSetOfOptionId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExcelColValueResolverSetOfText extends ExcelColValueResolver {
    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        // A null value or any other type exports as an empty cell.
        if (fieldValue instanceof FieldSetOfOptionId fieldSetOfOptionId) {
            return fieldSetOfOptionId.displaySet;
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // The cell is expected to hold a list of strings already. The cast is unchecked, so a
        // wrong element type shows up only when the loop reads that element.
        List<String> optionValueList = (List<String>) getFirstColValue(excelColValueMap);
        DefnFieldSetOfText fieldPickText = (DefnFieldSetOfText) formValueCompleterCtx.getField(fieldId);
        DefnStudioMapOfDtoOption optionMap = fieldPickText.optionMap;
        // Without an option map no value can be matched, so the whole list is rejected.
        if (optionMap == null) {
            throw new InvalidExcelSheetDataException("Invalid options %s".formatted(optionValueList));
        }

        // Inverts the options into a map from value to metaId. Collectors.toMap throws
        // IllegalStateException if two options share the same value.
        Map<String, String> optionValMetaIdMap = optionMap.map.values().stream()
                .map(defnDtoOption -> Map.entry(defnDtoOption.value, defnDtoOption.metaId))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        List<String> valueSet = new ArrayList<>();
        List<String> displaySet = new ArrayList<>();
        // Order and duplicates in the cell list are kept: ["B","A","B"] gives displaySet
        // ["B","A","B"] and a valueSet with the matching ids in that order. An empty list gives
        // two empty arrays.
        for (String optionValue : optionValueList) {
            // One unknown value rejects the whole field, and the message shows the full input
            // list.
            if (!optionValMetaIdMap.containsKey(optionValue)) {
                throw new InvalidExcelSheetDataException("Invalid options %s".formatted(optionValueList));
            }
            String optionId = optionValMetaIdMap.get(optionValue);
            displaySet.add(optionValue);
            valueSet.add(optionId);
        }
        FieldSetOfOptionId fieldSetOfOptionId = new FieldSetOfOptionId();
        fieldSetOfOptionId.valueSet = valueSet.toArray(String[]::new);
        fieldSetOfOptionId.displaySet = displaySet.toArray(String[]::new);
        return fieldSetOfOptionId;
    }
}
