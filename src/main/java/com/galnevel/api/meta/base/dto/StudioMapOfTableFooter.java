/*
 * Maps Types.MetaIdFooter ids to StudioDtoTableFooter entries, with a keys array of the same id
 * type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfTableFooter extends StudioBase {

  public Types.MetaIdFooter[] keys;

  public Map<Types.MetaIdFooter, StudioDtoTableFooter> map;

}
