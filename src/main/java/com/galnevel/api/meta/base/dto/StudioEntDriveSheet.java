/*
 * Plain data holder with public fields and no methods; the enterprise's drive sheet map stores
 * these keyed by metaId. Every field except metaId is marked nullable, so readers must allow for
 * absent partitioning, priority, durations, spreadsheet and layouts.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A spreadsheet shown on the drive: its layouts, partitioning, refresh and retention.
 */
public class StudioEntDriveSheet extends StudioBase {
    @Nullable
    public Types.EnumDefnDataPartitionPeriod dataPartitionPeriod;
    @Nullable
    public Types.EnumDefnPriority dataPriority;
    @Nullable
    public FieldDtoDuration dataRetentionDuration;
    @Nullable
    public FieldDtoDuration dataUpdateDuration;
    @Nullable
    public StudioMapOfLayoutDriveSheet layoutMap;
    public Types.MetaIdDriveSheet metaId;
    /**
     * Boxed, so null is distinct from false.
     */
    @Nullable
    public Boolean partitionedData;
    @Nullable
    public Types.MetaIdSpreadsheet spreadsheetId;
}
