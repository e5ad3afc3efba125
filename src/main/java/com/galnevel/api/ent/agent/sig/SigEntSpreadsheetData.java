package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.sig.Sig;

import java.util.Map;

/**
 * One page of changed rows; topGridVer is the grid version of the page's last row.
 */
public class SigEntSpreadsheetData extends Sig {
    public Map<Types.RowId, FormValueRaw> rowMap;
    /**
     * Pass this as the next request's fromGridVer to read the following page.
     */
    public String topGridVer;
}
