/*
 * Request for a log number field's data, addressed by spreadsheet, row id and field id.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgEntLogNumberFieldDataGet extends Msg {
    public Types.RowId rowId;
    public Types.MetaIdSpreadsheet spreadsheetId;

    /**
     * Grid id and grid row id are optional and may be null.
     */
    @Nullable
    public Types.MetaIdGrid gridId;

    @Nullable
    public Types.RowId gridRowId;

    public Types.MetaIdField fieldId;
}
