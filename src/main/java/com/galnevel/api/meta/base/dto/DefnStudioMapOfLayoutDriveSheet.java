/*
 * Adds one nullable drive sheet id to the inherited field definition for a layout setting.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 布局明细表设置的spec
 */
public class DefnStudioMapOfLayoutDriveSheet extends DefnField {

    @Nullable
    public Types.MetaIdDriveSheet driveSheetId;
}
