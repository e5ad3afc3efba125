/*
 * Wraps one array of Types.EnumDefnAdminDoNotOptionEnt values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfAdminDoNotOption extends StudioBase {

  public Types.EnumDefnAdminDoNotOptionEnt[] valueSet;

}
