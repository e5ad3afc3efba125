/*
 * Wraps one array of Types.EnumDefnMonth values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfMonth extends StudioBase {

  public Types.EnumDefnMonth[] valueSet;

}
