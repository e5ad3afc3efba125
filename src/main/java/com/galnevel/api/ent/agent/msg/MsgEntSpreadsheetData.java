package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

/**
 * Rows changed after fromGridVer (all rows when null) up to toGridVer, at most pageSize of them.
 */
public class MsgEntSpreadsheetData extends Msg {
    public Types.MetaIdSpreadsheet spreadsheetId;
    @Nullable
    public String fromGridVer;
    public String toGridVer;
    /**
     * Upper bound on rows per reply; each later page starts from the last reply's topGridVer.
     */
    public long pageSize;
}
