/*
 * Request for a report field's data, sending the form id, the report field id and the input form's
 * raw values.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgReportFieldDataGet extends Msg {

    public Types.MetaIdForm formId;

    public Types.MetaIdField reportFieldId;

    public FormValueRaw inputFormValue;

    /**
     * Composite id and grid row id are optional; either may be null.
     */
    @Nullable
    public Types.MetaIdComposite inputFormCompositeId;

    @Nullable
    public Types.RowId inputFormGridRowId;
}
