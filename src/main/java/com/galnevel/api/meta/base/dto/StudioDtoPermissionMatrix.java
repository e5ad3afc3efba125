/*
 * Assigns a permission to role ids through the map, with a keys array beside it and a nullable
 * default permission.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioDtoPermissionMatrix extends StudioBase {

    public Types.MetaIdRole[] keys;

    public Map<Types.MetaIdRole, Types.EnumDefnPermission> map;

    @Nullable
    public Types.EnumDefnPermission defaultPermission;

}
