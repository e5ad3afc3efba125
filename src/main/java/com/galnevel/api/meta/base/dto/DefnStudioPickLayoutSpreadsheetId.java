/*
 * Extends the editable field definition with a spreadsheet id and an optional alias flag, excluded
 * layout ids and layout-kind filters, all nullable except the spreadsheet id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickLayoutSpreadsheetId extends DefnFieldEditable {

    public Types.MetaIdSpreadsheet spreadsheetId;
    @Nullable
    public Boolean showAlias;
    @Nullable
    public Types.MetaIdLayoutGrid[] excludeLayoutSpreadsheetIdSet;
    @Nullable
    public Types.EnumDefnLayoutGridKind[] filterLayoutKindSet;
}
