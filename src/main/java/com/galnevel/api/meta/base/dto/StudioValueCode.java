/*
 * Serves as the base for code values and holds only a Types.MetaIdCode id; subclasses add a value
 * string.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioValueCode extends StudioBase {

  public Types.MetaIdCode metaId;

}
