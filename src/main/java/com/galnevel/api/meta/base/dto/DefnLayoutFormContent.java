/*
 * Base record for a form-content layout, holding its id, optional layout type and name. The
 * editor, report and template layouts extend it.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormContent
{
  public Types.MetaIdLayoutFormContent metaId;
  @Nullable
  public Types.EnumDefnFormContentLayoutType type;
  public Symbol name;
}
