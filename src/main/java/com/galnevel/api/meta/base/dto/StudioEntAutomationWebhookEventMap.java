/*
 * Webhook events kept two ways: an array of event identifiers and a map from identifier to event.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationWebhookEventMap extends StudioBase {
    public Types.MetaIdEvent[] keys;
    public Map<Types.MetaIdEvent, StudioEntAutomationWebhookEvent> map;
}
