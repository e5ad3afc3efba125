/*
 * Holds form-content layouts keyed by id. A Map promises no iteration order, so the keys array is
 * the only ordering carried, alongside an optional aside default.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormContentMap
{
  public Types.MetaIdLayoutFormContent[] keys;
  public Map<Types.MetaIdLayoutFormContent, DefnLayoutFormContent> map;

  @Nullable
  public Types.MetaIdLayoutFormContent asideDefaultLayoutId;
}
