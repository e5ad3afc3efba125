/*
 * Converts a single-user field between its user id and the user's handle, held in one spreadsheet
 * cell, with the resolver context doing the lookup in each direction.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.function.Function;

public class ExcelColValueResolverUserId extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        // A null value or any other type exports as an empty cell.
        if (fieldValue instanceof FieldValueEntUserId fieldValueEntUserId) {
            return formValueCompleterCtx.getUserHandle(fieldValueEntUserId.value);
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        String userHandle = (String) getFirstColValue(excelColValueMap);
        // An unknown handle rejects the field instead of storing an empty user. This includes a
        // null cell, if getEntUserId returns null for it.
        Types.EntUserId entUserId = formValueCompleterCtx.getEntUserId(userHandle);
        if (entUserId == null) {
            throw new InvalidExcelSheetDataException("Invalid handle %s".formatted(userHandle));
        }
        // The id is wrapped in a new FieldValueEntUserId, the form the field stores.
        FieldValueEntUserId fieldValueEntUserId = new FieldValueEntUserId();
        fieldValueEntUserId.value = entUserId;
        return fieldValueEntUserId;
    }
}
