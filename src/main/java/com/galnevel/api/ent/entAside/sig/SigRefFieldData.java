/*
 * Response for reference field data: the output form definition, plus optional row ids,
 * spreadsheet id, grid layout map and field filters.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.ent.base.dto.DtoFieldFilter;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnLayoutGridMap;
import com.galnevel.api.nucleus.base.sig.Sig;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class SigRefFieldData extends Sig {

    public DefnForm outputForm;

    /**
     * Held in a Set, so each row id appears at most once; may be null.
     */
    @Nullable
    public Set<Types.RowId> rowIdList;

    @Nullable
    public Types.MetaIdSpreadsheet spreadsheetId;

    @Nullable
    public DefnLayoutGridMap spreadSheetLayoutMap;

    /**
     * An array of field filters; may be null.
     */
    @Nullable
    public DtoFieldFilter[] filterList;
}
