/*
 * Adds an optional admin permission type to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioSetOfAdminDoNotOption extends DefnField {

    @Nullable
    public Types.EnumDefnAdminPermissionType adminPermissionType;
}
