/*
 * Request for the report data behind a button field, sending the form id and the form's raw
 * values.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgButtonFieldReportDataGet extends Msg {
    public Types.MetaIdField buttonFieldId;

    public Types.MetaIdForm formId;

    public FormValueRaw formValue;

    /**
     * Optional composite id and, below, grid row id the request comes from; either may be null.
     */
    @Nullable
    public Types.MetaIdComposite fromCompositeId;

    @Nullable
    public Types.RowId fromGridRowId;
}
