package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * One choice of an option set; metaId identifies it and value is what is stored.
 */
public class StudioDtoOption extends StudioBase {

    public String metaId;

    /** The logic value which will be used by runtime. Eg: we can stored into database. */
    public String value;

    /**
     * Disabled options stay defined but cannot be chosen.
     */
    @Nullable
    public Boolean disabled;

    @Nullable
    public StudioDtoColor color;

}
