/*
 * Has the same fields as StudioValueVarIdParagraph: an argVarId plus the inherited arg binder map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioValueVarIdText extends StudioValueVarIdBase {

  public Types.MetaIdVar argVarId;

}
