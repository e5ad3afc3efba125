package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Binds an argument to a value source; kind picks the class of value (see GsonPlus).
 */
public class StudioBuildArgBinder extends StudioBase {
    /**
     * Selects which StudioDtoArgValue subclass value is read as, so change both together.
     */
    public Types.EnumDefnArgBinder kind;

    public String argName;

    @Nullable
    public StudioDtoArgValue value;
}
