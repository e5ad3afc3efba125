/*
 * Wraps one array of Types.EnumDefnPluginSecurityAccess values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfPluginSecurityAccess extends StudioBase {

  public Types.EnumDefnPluginSecurityAccess[] valueSet;

}
