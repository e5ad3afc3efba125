/*
 * Import entry keyed by a plugin identifier, with a nullable import kind, module selection, symbol
 * name and free-text description.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntImport extends StudioBase {
    public @Nullable String description;
    public @Nullable Types.EnumDefnKindImport kind;
    public Types.MetaIdPlugin metaId;
    public @Nullable StudioModuleSelection modules;
    public @Nullable Symbol name;
}
