/*
 * Body of entMain/spreadsheetRowRemove: the row to remove, with its spreadsheet and form.
 */
package com.galnevel.api.ent.entMain.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgSpreadsheetRowRemove extends Msg {
    public Types.MetaIdForm formId;
    public Types.MetaIdSpreadsheet spreadsheetId;
    public Types.RowId rowId;
}
