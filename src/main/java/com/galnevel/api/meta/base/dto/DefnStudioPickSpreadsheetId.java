/*
 * Adds an optional alias flag and optional excluded spreadsheet ids to the editable field
 * definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickSpreadsheetId extends DefnFieldEditable {

    @Nullable
    public Boolean showAlias;
    @Nullable
    public Types.MetaIdSpreadsheet[] excludeSpreadsheetIdSet;
}
