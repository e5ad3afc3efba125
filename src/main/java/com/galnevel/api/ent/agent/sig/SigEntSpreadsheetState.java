package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * Versions of a spreadsheet: gridVer changes with any row change, gridRemoveVer with a row
 * removal, rowOrderVer is the top of the row order. Stored as JSON in the sync state table.
 */
public class SigEntSpreadsheetState extends Sig {
    /**
     * Compare with the stored gridVer; any difference means there are rows to fetch.
     */
    public String gridVer;
    public String gridRemoveVer;
    public String rowOrderVer;
}
