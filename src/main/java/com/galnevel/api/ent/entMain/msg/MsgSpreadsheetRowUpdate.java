package com.galnevel.api.ent.entMain.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * A changed row; the form value carries the row id.
 */
public class MsgSpreadsheetRowUpdate extends Msg {
    public Types.MetaIdForm formId;
    public Types.MetaIdSpreadsheet spreadsheetId;
    /**
     * Must carry the row id, as this message has no separate rowId field.
     */
    public FormValueRaw formValueRaw;
}
