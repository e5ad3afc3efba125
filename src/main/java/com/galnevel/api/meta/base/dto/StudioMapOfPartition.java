/*
 * Maps Types.MetaIdPartition ids to StudioDtoPartition entries; only the keys array of that id
 * type is marked as allowed to be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfPartition extends StudioBase {

  @Nullable
  public Types.MetaIdPartition[] keys;

  public Map<Types.MetaIdPartition, StudioDtoPartition> map;

}
