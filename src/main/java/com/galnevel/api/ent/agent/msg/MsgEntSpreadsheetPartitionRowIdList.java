package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * Up to pageSize row ids in row order, going down from toRowOrderVer.
 */
public class MsgEntSpreadsheetPartitionRowIdList extends Msg {
    public Types.MetaIdSpreadsheet spreadsheetId;
    public long pageSize;
    /**
     * Start at the state's rowOrderVer, then use each reply's bottomRowOrderVer.
     */
    public String toRowOrderVer;
}
