/*
 * Keyed collection of scheduled events, where keys lists event ids and map resolves each id to its
 * event.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationScheduledEventMap extends StudioBase {
  public Types.MetaIdEvent[] keys;
  public Map<Types.MetaIdEvent, StudioEntAutomationScheduledEvent> map;

  public StudioEntAutomationScheduledEventMap() {
  }

}
