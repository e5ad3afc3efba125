/*
 * Event subtype whose fire field selects a plugin webhook event kind.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioEntAutomationPluginWebhookEvent extends StudioEntAutomationEvent {

  public Types.EnumDefnKindPluginWebhookEvent fire;

}
