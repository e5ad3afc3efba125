/*
 * Converts a set-of-users field between an array of user ids and a spreadsheet cell holding a list
 * of user handles. The resolver context does the lookup between id and handle for each element, in
 * both directions.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldSetOfEntUserId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ExcelColValueResolverSetOfUser extends ExcelColValueResolver {

    @Override
    public Object reallyResolve(IFormValueResolverCtx formValueCompleterCtx, Types.MetaIdField fieldId, Types.EnumDefnCompType type, ExcelColumnPath columnPath, Object fieldValue) {
        if (fieldValue instanceof FieldSetOfEntUserId fieldSetOfEntUserId) {
            // Maps ids to handles position by position. A null returned by getUserHandle stays in
            // the array as it is.
            return Arrays.stream(fieldSetOfEntUserId.valueSet)
                    .map(formValueCompleterCtx::getUserHandle)
                    .toArray(String[]::new);
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(Types.MetaIdField fieldId, Class<?> outputClass, Map<ExcelColumnPath, Object> excelColValueMap, IFormValueResolverCtx formValueCompleterCtx, Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        List<String> userHandleList = (List<String>) getFirstColValue(excelColValueMap);
        List<Types.EntUserId> entUserIdList = new ArrayList<>();
        // Stops at the first handle with no matching user, so a partly filled value is never
        // returned. Order and duplicates pass through to valueSet unchanged.
        for (String userHandle : userHandleList) {
            Types.EntUserId entUserId = formValueCompleterCtx.getEntUserId(userHandle);
            if (entUserId == null) {
                throw new InvalidExcelSheetDataException("Invalid handle %s".formatted(userHandle));
            }
            entUserIdList.add(entUserId);
        }
        FieldSetOfEntUserId fieldSetOfEntUserId = new FieldSetOfEntUserId();
        fieldSetOfEntUserId.valueSet = entUserIdList.toArray(Types.EntUserId[]::new);

        return fieldSetOfEntUserId;
    }
}
