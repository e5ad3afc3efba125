/*
 * Builds a section on StudioComposite: a Types.MetaIdSection id plus an optional theme direction,
 * a section variant and a Types.MetaIdVar for the property editor label.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioSection extends StudioComposite {

  @Nullable
  public Types.EnumDefnThemeDirection direction;

  public Types.MetaIdSection metaId;

  @Nullable
  public Types.MetaIdVar propertyEditorLabelVarId;

  @Nullable
  public Types.EnumDefnThemeSectionVariant sectionVariant;

}
