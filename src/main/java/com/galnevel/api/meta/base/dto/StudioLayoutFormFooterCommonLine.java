/*
 * One footer line made of three nullable label slots, first, second and third, any of which may be
 * absent.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioLayoutFormFooterCommonLine extends StudioBase {
    @Nullable
    public StudioLayoutFormFooterCommonLineLabel first;

    @Nullable
    public StudioLayoutFormFooterCommonLineLabel second;

    @Nullable
    public StudioLayoutFormFooterCommonLineLabel third;
}
