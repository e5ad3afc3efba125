/*
 * Wraps one array of Types.EnumDefnRowAuditTrail values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfRowAuditTrail extends StudioBase {

  public Types.EnumDefnRowAuditTrail[] valueSet;

}
