/*
 * Wraps one array of Types.EnumStoreLabel values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfStoreItemCategory extends StudioBase {

  public Types.EnumStoreLabel[] valueSet;

}
