/*
 * Field definition for building action permissions. It has boxed flags for tooltips, group
 * actions, grouping and system roles, plus optional included action ids and an optional option
 * map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioBuildActionPermission extends DefnField
{
  @Nullable
  public Boolean allowShowMessageTooltip;
  @Nullable
  public Boolean isGroupAction;
  @Nullable
  public Boolean allowGrouping;
  @Nullable
  public Boolean allowSystemRoles;

  @Nullable
  public Types.MetaIdAction[] includeActionIdSet;

  @Nullable
  public DefnStudioMapOfDtoOption includeOptionMap;
}
