/*
 * Private per-ent state: a nullable boxed seed number and three nullable maps. The maps translate
 * studio meta identifiers for groups, automations and spreadsheets into group, scheduler task and
 * sheet identifiers.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioEntPrivateState extends StudioBase {
    public @Nullable Long cliSeedId;
    public @Nullable Map<Types.MetaIdGroup, Types.GroupId> groupIdMappingMap;
    public @Nullable Map<Types.MetaIdAutomation, Types.SchedulerTaskId> schedulerTaskIdMappingMap;
    public @Nullable Map<Types.MetaIdSpreadsheet, Types.SheetId> sheetIdMappingMap;
}
