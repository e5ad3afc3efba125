package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a pickTree component, read from the server's form JSON.
 */
public class DefnFieldPickTree extends DefnFieldEditable {
    /**
     * Option tree the pick reads from; null when the definition omits it.
     */
    @Nullable
    public FieldDtoTree sourceVar;
}
