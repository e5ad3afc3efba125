package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a setOfText component, read from the server's form JSON.
 */
public class DefnFieldSetOfText extends DefnFieldEditable {
    /**
     * Options the set draws from; null when the form JSON gives none.
     */
    @Nullable
    public DefnStudioMapOfDtoOption optionMap;
}
