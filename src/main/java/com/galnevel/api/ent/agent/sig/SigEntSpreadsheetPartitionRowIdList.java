package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.Sig;

import org.jetbrains.annotations.Nullable;

/**
 * One window of row ids; bottomRowOrderVer is the window's lower bound, null on the last window.
 */
public class SigEntSpreadsheetPartitionRowIdList extends Sig {
    public Types.RowId[] rowIdList;
    /**
     * Pass this as the next toRowOrderVer; null means no window remains.
     */
    @Nullable
    public String bottomRowOrderVer;
}
