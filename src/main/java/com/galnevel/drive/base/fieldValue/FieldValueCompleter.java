/*
 * Base for per-type field value completers: complete ignores null values and hands every other
 * value to the subclass's reallyComplete.
 */
package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;

public abstract class FieldValueCompleter {

    public void complete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue) {

        if (fieldValue == null) {
            return;
        }

        reallyComplete(ctx, defnField, fieldValue);
    }

    /**
     * Called only with a non-null value; subclasses cast it to the value type they expect.
     */
    protected abstract void reallyComplete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue);
}
