/*
 * Webhook event record that adds one enum field for its event kind.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioEntAutomationWebhookEvent extends StudioEntAutomationEvent {
    public Types.EnumDefnKindWebhookEvent fire;
}
