/*
 * Holds the fields common to every variable: deploy, details, kind and metaId, none marked
 * nullable. Subclasses add a typed, nullable value.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioVar extends StudioBase {

  public Types.EnumDefnDeploy deploy;

  public StudioDetails details;

  public Types.EnumStudioVarKind kind;

  public Types.MetaIdVar metaId;

}
