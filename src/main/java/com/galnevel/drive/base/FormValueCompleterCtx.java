/*
 * Supplies the lookups that field completers need while completing form values of one form: field
 * definitions by id, user handles in both directions, and a growing set of media ids to download.
 * complete passes this context itself to its own FormValueCompleter, whose attachment directory is
 * the entity directory joined with DataExchangeProviderFile.ATTACHMENT_DIR. The media id set lives
 * as long as the context, so ids added by one complete call stay in it for later calls.
 */
package com.galnevel.drive.base;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.EntUserId;
import com.galnevel.api.meta.base.Types.MediaId;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.impl.DataExchangeProviderFile;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FormValueCompleterCtx implements IFormValueResolverCtx {

    private final DefnForm defnForm;
    private final BiMap<EntUserId, String> userHandleMap;

    private final Set<MediaId> ensureMediaIdSet = new HashSet<>();

    private final FormValueCompleter formValueCompleter;

    public FormValueCompleterCtx(EntId entId, File entDir, DefnForm defnForm, Map<EntUserId, String> userHandleMap) {
        this.defnForm = defnForm;
        // HashBiMap.create copies the given map; because a BiMap needs unique values, two users
        // with the same handle make construction throw IllegalArgumentException.
        this.userHandleMap = HashBiMap.create(userHandleMap);
        formValueCompleter = new FormValueCompleter(entId, new File(entDir, DataExchangeProviderFile.ATTACHMENT_DIR));
    }

    @Override
    public DefnField getField(MetaIdField fieldId) {
        // Returns null when the id is absent from compMap and throws ClassCastException when it
        // maps to a component that is not a DefnField.
        return (DefnField) defnForm.compMap.get(fieldId);
    }

    @Override
    public String getUserHandle(EntUserId entUserId) {
        return userHandleMap.get(entUserId);
    }

    @Override
    public EntUserId getEntUserId(String handle) {
        // Reverse lookup through the BiMap's inverse view; an unknown handle gives null.
        return userHandleMap.inverse().get(handle);
    }

    @Override
    public void addIntoEnsureMediaIdSet(MediaId mediaId) {
        ensureMediaIdSet.add(mediaId);
    }

    @Override
    public void complete(FormValue formValue) {
        formValueCompleter.complete(this, formValue);
    }

    @Override
    public Set<MediaId> getEnsureMediaIdSet() {
        // Returns the live set itself, so callers see later additions.
        return ensureMediaIdSet;
    }
}
