/*
 * Field definition for a permission matrix, with an optional set of permissions used to filter
 * options.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioBuildPermissionMatrix extends DefnField
{
  @Nullable
  public Types.EnumDefnPermission[] filterOptionSet;
}
