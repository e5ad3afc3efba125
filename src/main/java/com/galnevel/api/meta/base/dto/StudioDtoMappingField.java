/*
 * Maps a value from an argument binder into a target field id; the name and the primary flag may
 * be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoMappingField extends StudioBase {

    public Types.MetaIdMapping metaId;

    @Nullable
    public Symbol name;

    public Types.MetaIdField to;

    public StudioBuildArgBinder from;

    @Nullable
    public Boolean primary;

}
