/*
 * Pipeline variable entry with an identifier, a symbol name and a nullable form identifier.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPipelineVar extends StudioBase {
    public @Nullable Types.MetaIdForm formId;
    public Types.MetaIdPipelineVar metaId;
    public Symbol name;
}
