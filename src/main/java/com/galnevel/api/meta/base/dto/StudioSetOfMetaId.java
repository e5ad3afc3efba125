/*
 * Wraps one array of Types.MetaId values in valueSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioSetOfMetaId extends StudioBase {

  public Types.MetaId[] valueSet;

}
