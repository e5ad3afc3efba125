package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

/**
 * Sent to agentEntSpreadsheetStateGet; a gridVer that is still current gets "not changed" back.
 */
public class MsgEntSpreadsheetState extends Msg {
    public Types.MetaIdSpreadsheet spreadsheetId;
    /**
     * The grid version last synced, null before the first sync.
     */
    @Nullable
    public String gridVer;
}
