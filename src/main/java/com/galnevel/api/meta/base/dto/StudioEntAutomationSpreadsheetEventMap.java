/*
 * Keyed collection of spreadsheet events, where keys lists event ids and map resolves an id to its
 * event.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationSpreadsheetEventMap extends StudioBase {
  /**
   * Nothing in this class keeps keys and map consistent.
   */
  public Types.MetaIdEvent[] keys;
  public Map<Types.MetaIdEvent, StudioEntAutomationSpreadsheetEvent> map;

  public StudioEntAutomationSpreadsheetEventMap() {
  }

}
