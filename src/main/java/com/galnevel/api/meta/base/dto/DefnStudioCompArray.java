/*
 * Field definition for a composite array, with an optional array of member field ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioCompArray extends DefnField
{
  @Nullable
  public Types.MetaIdField[] fieldIdSet;
}
