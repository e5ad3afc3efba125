/*
 * Webhook automation record that adds three fields to the base automation: a callback kind enum, a
 * map of webhook events and a nullable spreadsheet identifier.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationWebhook extends StudioEntAutomation {
    public Types.EnumDefnAutomationWebhookKind callbackKind;
    public StudioEntAutomationWebhookEventMap eventMap;
    public @Nullable Types.MetaIdSpreadsheet spreadsheetId;
}
