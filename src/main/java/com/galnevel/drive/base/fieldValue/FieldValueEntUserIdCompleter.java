/*
 * Fills the display text of a user field with the user's handle from the context, looked up by the
 * stored user id. A display value that is already set is left alone, and an unknown user id leaves
 * it null.
 */
package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;

class FieldValueEntUserIdCompleter extends FieldValueCompleter {

    public static final FieldValueEntUserIdCompleter INSTANCE = new FieldValueEntUserIdCompleter();

    @Override
    public void reallyComplete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue) {

        // Assumes every type mapped to this completer stores a FieldValueEntUserId; anything else
        // throws ClassCastException.
        final FieldValueEntUserId fieldValueEntUserId = (FieldValueEntUserId) fieldValue;

        if (fieldValueEntUserId.displayField != null) {
            // Value is already set
            return;
        }

        fieldValueEntUserId.displayField = ctx.getUserHandle(fieldValueEntUserId.value);
    }

    private FieldValueEntUserIdCompleter() {
    }
}
