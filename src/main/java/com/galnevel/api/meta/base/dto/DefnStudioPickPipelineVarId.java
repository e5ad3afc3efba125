/*
 * Collects the optional context for choosing a pipeline variable: automation kind and id, plugin
 * and plugin API ids, an option map, event-type filter arrays for scheduled, webhook and
 * spreadsheet events, and a form id. Every field is marked nullable, so any of them may be absent.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 流水线变数选择
 */
public class DefnStudioPickPipelineVarId extends DefnFieldEditable {

    @Nullable
    public Types.EnumDefnKindAutomation automationKind;
    @Nullable
    public Types.PluginApiId pluginApiId;
    @Nullable
    public Types.MetaIdPlugin pluginId;
    @Nullable
    public Types.MetaIdAutomation automationId;
    /**
     * Uses the same option map type as the form and role pickers.
     */
    @Nullable
    public DefnStudioMapOfDtoOption includeOptionMap;
    @Nullable
    public Types.EnumDefnKindScheduledEvent[] filterScheduledEventTypeSet;
    @Nullable
    public Types.EnumDefnKindPluginWebhookEvent[] filterWebhookEventTypeSet;
    @Nullable
    public Types.EnumDefnKindSpreadsheetEvent[] filterSpreadsheetEventTypeSet;
    @Nullable
    public Types.MetaIdForm formId;
}
