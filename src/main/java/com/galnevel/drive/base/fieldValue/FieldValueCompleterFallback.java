/*
 * No-op completer returned for component types that have nothing to fill in, leaving their values
 * unchanged.
 */
package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;

class FieldValueCompleterFallback extends FieldValueCompleter {

    public static final FieldValueCompleterFallback INSTANCE = new FieldValueCompleterFallback();

    @Override
    public void reallyComplete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue) {
        // NO OP
    }

    private FieldValueCompleterFallback() {
    }
}
