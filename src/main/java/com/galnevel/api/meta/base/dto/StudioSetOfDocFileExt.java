/*
 * Wraps one array of Types.EnumDefnDocFileExt values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfDocFileExt extends StudioBase {

  public Types.EnumDefnDocFileExt[] valueSet;

}
