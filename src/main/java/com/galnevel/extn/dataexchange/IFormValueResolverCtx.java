/*
 * Context used while resolving form values: finds field definitions by id, maps user ids to
 * handles and back, gathers media ids into an ensure set and completes a FormValue.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.FormValue;

import java.util.Set;

public interface IFormValueResolverCtx {

    DefnField getField(final Types.MetaIdField metaIdField);

    String getUserHandle(final Types.EntUserId entUserId);

    Types.EntUserId getEntUserId(final String userHandle);

    void addIntoEnsureMediaIdSet(final Types.MediaId entMediaId);

    Set<Types.MediaId> getEnsureMediaIdSet();

    public void complete(final FormValue formValue);
}
