/*
 * Drive-sheet layouts as a key array and a map by layout id, plus an optional set of field ids to
 * include.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfLayoutDriveSheet extends StudioBase {
    @Nullable
    public Types.MetaIdField[] includeMetaFieldIdSet;

    public Types.MetaIdLayoutDriveSheet[] keys;

    public Map<Types.MetaIdLayoutDriveSheet, StudioDtoLayoutDriveSheet> map;
}
