package com.galnevel.api.meta.base.dto;

import com.galnevel.util.gson.GsonDto;

/**
 * A GsonDto that reports itself as a CTO.
 */
public class GsonCto extends GsonDto {
    /**
     * Always true for this type and any subclass that does not override it.
     */
    @Override
    public boolean isCto() {
        return true;
    }
}
