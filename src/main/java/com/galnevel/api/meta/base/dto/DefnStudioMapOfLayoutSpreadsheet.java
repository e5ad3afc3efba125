/*
 * Adds a single spreadsheet id to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class DefnStudioMapOfLayoutSpreadsheet extends DefnField {
    public Types.MetaIdSpreadsheet spreadsheetId;
}
