/*
 * Request for plugin API output for a field on a form, optionally with the form's raw values.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgPluginApiOutput extends Msg {
    public Types.MetaIdField fieldId;
    public Types.MetaIdForm formId;
    /**
     * May be null when no form values are sent.
     */
    @Nullable
    public FormValueRaw formValueRaw;
}
