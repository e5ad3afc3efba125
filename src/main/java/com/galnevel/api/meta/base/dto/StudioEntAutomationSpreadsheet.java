/*
 * Automation subtype tied to one spreadsheet id, with a map of spreadsheet events; its constructor
 * leaves both null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioEntAutomationSpreadsheet extends StudioEntAutomation {

    public Types.MetaIdSpreadsheet spreadsheetId;
    public StudioEntAutomationSpreadsheetEventMap eventMap;

    public StudioEntAutomationSpreadsheet() {

    }

}
