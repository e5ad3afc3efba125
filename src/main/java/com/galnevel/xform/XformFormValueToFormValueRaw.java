/*
 * Copies a FormValue's value map, row id, audit fields and row order into a new FormValueRaw,
 * returning null for null input; the value map is shared by reference, not copied.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;

public class XformFormValueToFormValueRaw {

    public static FormValueRaw xform(FormValue formValue) {
        if (formValue == null)
            return null;
        FormValueRaw formValueRaw = new FormValueRaw();
        formValueRaw.valueMap = formValue.valueMap;
        formValueRaw.rowId = formValue.rowId;
        formValueRaw.createdBy = formValue.createdBy;
        formValueRaw.createdOn = formValue.createdOn;
        formValueRaw.updatedBy = formValue.updatedBy;
        formValueRaw.updatedOn = formValue.updatedOn;
        formValueRaw.rowOrder = formValue.rowOrder;
        return formValueRaw;
    }
}
