/*
 * Maps Types.MetaIdHeader ids to StudioDtoTableHeader entries, with a keys array of the same id
 * type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfTableHeader extends StudioBase {

  public Types.MetaIdHeader[] keys;

  public Map<Types.MetaIdHeader, StudioDtoTableHeader> map;

}
