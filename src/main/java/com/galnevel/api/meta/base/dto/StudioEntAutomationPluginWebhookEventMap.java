/*
 * Keyed collection of plugin webhook events, where keys lists event ids and map resolves an id to
 * its event.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationPluginWebhookEventMap extends StudioBase {
  /**
   * Nothing in this class checks that each key has a map entry.
   */
  public Types.MetaIdEvent[] keys;
  public Map<Types.MetaIdEvent, StudioEntAutomationPluginWebhookEvent> map;

  public StudioEntAutomationPluginWebhookEventMap() {
  }

}
