/*
 * Base grid layout record. It holds an id, kind and name without nullability marks, plus optional
 * label, description, background-colour and tooltip field ids and switchable layout ids. The card,
 * location-map and XY-chart layouts extend it.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutGrid
{
  public Types.MetaIdLayoutGrid metaId;
  public Types.EnumDefnLayoutGridKind kind;
  public Symbol name;
  @Nullable
  public String label;
  @Nullable
  public String description;

  @Nullable
  public Types.MetaIdField bgColorFieldId;
  @Nullable
  public Types.MetaIdField toolTipFieldId;

  @Nullable
  public Types.MetaIdLayoutGrid[] allowToSwitchLayoutIdSet;
}
