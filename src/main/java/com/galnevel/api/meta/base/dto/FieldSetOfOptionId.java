package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a setOfText field.
 */
public class FieldSetOfOptionId {
    /**
     * Optional display texts; valueSet alone carries the chosen option ids.
     */
    @Nullable
    public String[] displaySet;
    public String[] valueSet;
}
