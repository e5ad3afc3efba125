/*
 * Response listing spreadsheet row ids with the output form id, plus optional maps from string
 * keys to sets of row ids.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.Sig;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class SigSpreadsheetRowsGet extends Sig {

    /**
     * An array, so order and duplicates are kept as sent; may be null.
     */
    @Nullable
    public Types.RowId[] rowIdSet;

    public Types.MetaIdForm outputFormId;

    @Nullable
    public Map<String, Set<Types.RowId>> groupByRowIdSetMap;

    @Nullable
    public Map<String, Set<Types.RowId>> dateRowIdSetMap;
}
