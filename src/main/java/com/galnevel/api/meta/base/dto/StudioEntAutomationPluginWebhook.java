/*
 * Automation subtype that adds a plugin API description and its own event map to the shared
 * automation fields.
 */
package com.galnevel.api.meta.base.dto;

public class StudioEntAutomationPluginWebhook extends StudioEntAutomation {

    public StudioDtoPluginApi pluginApi;
    public StudioEntAutomationPluginWebhookEventMap eventMap;

    public StudioEntAutomationPluginWebhook() {
    }

}
