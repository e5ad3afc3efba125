package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Drive sheets of an enterprise, by id, and the drive settings they share; no folder name means
 * nothing is exported.
 */
public class StudioEntDriveSheetMap extends StudioBase {
    /**
     * Not marked nullable; each value also carries its own metaId besides being keyed by it.
     */
    public Map<Types.MetaIdDriveSheet, StudioEntDriveSheet> map;

    @Nullable
    public Symbol driveFolderName;

    /** First month of the year for partitions; January when null. */
    @Nullable
    public Types.EnumDefnMonth beginningOfTheYear;

    @Nullable
    public Types.EnumDefnSyncMode syncMode;
}
