/*
 * Spreadsheet row deeplink that inherits header options and adds a nullable spreadsheet identifier
 * plus content and template form layout identifiers.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeeplinkSpreadsheetRow extends StudioEntDeeplinkWithHeader {
    public @Nullable Types.MetaIdLayoutFormContent formContentLayoutId;
    public @Nullable Types.MetaIdLayoutFormContent formTemplateLayoutId;
    public @Nullable Types.MetaIdSpreadsheet spreadsheetId;
}
