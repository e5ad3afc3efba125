package com.galnevel.api.ent.entMain.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

/**
 * A new row for the target spreadsheet, through the action actionId or, when null, as a plain
 * insert.
 */
public class MsgSpreadsheetRowSend extends Msg {
    @Nullable
    public Types.MetaIdAction actionId;
    public FormValueRaw formValueRaw;
    /**
     * The spreadsheet the new row goes to, whether or not actionId is set.
     */
    public Types.MetaIdSpreadsheet targetSpreadsheetId;
}
