/*
 * Base data holder for form content layouts: every subclass inherits its meta id and name, plus an
 * optional layout type and description.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoLayoutFormContent extends StudioBase {

    public Types.MetaIdLayoutFormContent metaId;

    public Symbol name;

    @Nullable
    public Types.EnumDefnFormContentLayoutType type;

    @Nullable
    public String description;

}
