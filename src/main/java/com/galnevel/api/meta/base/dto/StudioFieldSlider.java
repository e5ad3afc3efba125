/*
 * Extends StudioFieldCounter with two nullable display flags, one for input-box display and one
 * for range picking.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioFieldSlider extends StudioFieldCounter {
    @Nullable
    public Boolean showAsInputBox;

    @Nullable
    public Boolean allowRangePicker;
}
