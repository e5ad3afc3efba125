package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * One option of a pick field: metaId identifies it, value is what is shown.
 */
public class DefnDtoOption {
    /**
     * A plain string, not a SysId, so no id tag is checked here.
     */
    public String metaId;
    @Nullable
    public String value;
}
