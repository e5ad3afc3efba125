/*
 * Adds a Types.MetaIdVar argVarId to the inherited optional arg binder map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioValueVarIdParagraph extends StudioValueVarIdBase {

  public Types.MetaIdVar argVarId;

}
