/*
 * Adds a spreadsheet id and an optional flag for showing composite names to the field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioSetOfFieldRefId extends DefnField {

    public Types.MetaIdSpreadsheet spreadsheetId;
    @Nullable
    public Boolean showCompositeName;
}
