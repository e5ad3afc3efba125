package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * A segment of a section
 */
public class StudioDtoLayoutCardItemLine extends StudioBase {

    /**
     * Caption is the field on the left
     */
    @Nullable
    public StudioDtoLayoutCardItemLineSegment caption;

    /**
     * First is the field between caption and middle
     */
    @Nullable
    public StudioDtoLayoutCardItemLineSegment first;

    /**
     * Middle is the field in the middle
     */
    @Nullable
    public StudioDtoLayoutCardItemLineSegment middle;

}
