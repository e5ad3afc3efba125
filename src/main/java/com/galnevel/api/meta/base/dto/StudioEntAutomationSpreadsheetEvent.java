/*
 * Event subtype whose fire field selects a spreadsheet event kind.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioEntAutomationSpreadsheetEvent extends StudioEntAutomationEvent {

  public Types.EnumDefnKindSpreadsheetEvent fire;

}
