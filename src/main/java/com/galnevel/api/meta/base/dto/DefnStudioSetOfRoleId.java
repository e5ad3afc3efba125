/*
 * Extends the field definition with role-set options: extra options, a system-role flag, excluded
 * and filtered role ids, and a required flag, all nullable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioSetOfRoleId extends DefnField {

    @Nullable
    public DefnStudioMapOfDtoOption includeOptionMap;
    @Nullable
    public Boolean allowSystemRoles;
    @Nullable
    public Types.MetaIdRole[] excludeRoleIdSet;
    @Nullable
    public Types.MetaIdRole[] filterRoleIdSet;
    @Nullable
    public Boolean required;
}
