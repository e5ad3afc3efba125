/*
 * Field definition for a property map, with an optional source form id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioBuildPropertyMap extends DefnField
{
  @Nullable
  public Types.MetaIdForm sourceFormId;
}
