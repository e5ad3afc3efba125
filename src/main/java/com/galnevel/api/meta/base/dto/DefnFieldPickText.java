package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a pickText component, read from the server's form JSON.
 */
public class DefnFieldPickText extends DefnFieldEditable {
    /**
     * Options offered by the pick; absent from some form JSON, so check for null before use.
     */
    @Nullable
    public DefnStudioMapOfDtoOption optionMap;
}
