/*
 * Spreadsheet editor deeplink: the header options it inherits, plus nullable spreadsheet and grid
 * layout identifiers.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeeplinkSpreadsheetEditor extends StudioEntDeeplinkWithHeader {
    public @Nullable Types.MetaIdLayoutGrid layoutSpreadsheetId;
    public @Nullable Types.MetaIdSpreadsheet spreadsheetId;
}
