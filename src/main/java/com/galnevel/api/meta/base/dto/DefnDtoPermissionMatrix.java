package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Permission per role; defaultPermission applies when the map is empty.
 */
public class DefnDtoPermissionMatrix {
    @Nullable
    public Types.EnumDefnPermission defaultPermission;

    /**
     * Keys are role ids; their equality and hashing go by the id string only.
     */
    @Nullable
    public Map<Types.MetaIdRole, Types.EnumDefnPermission> map;
}
