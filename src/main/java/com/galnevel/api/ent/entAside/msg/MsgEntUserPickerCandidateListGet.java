/*
 * Request for the candidate list of a user picker; every input in it is optional and may be null.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class MsgEntUserPickerCandidateListGet extends Msg {
    /**
     * A Set, so each role id appears at most once.
     */
    @Nullable
    public Set<Types.MetaIdRole> roleIdSet;

    @Nullable
    public Types.MetaIdForm sourceFormId;

    @Nullable
    public Types.MetaIdVar setOfUserVarId;

    @Nullable
    public FormValueRaw formValueRaw;
}
