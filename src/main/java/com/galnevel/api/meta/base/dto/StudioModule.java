/*
 * Pairs a module's Types.MetaIdModule id with its name string.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioModule extends StudioBase {

  public Types.MetaIdModule metaId;

  public java.lang.String name;

}
