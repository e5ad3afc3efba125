package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a scanCode component, read from the server's form JSON.
 */
public class DefnFieldScanCode extends DefnFieldEditable {
    /**
     * Boxed Boolean, so an absent flag stays null, apart from an explicit false.
     */
    @Nullable
    public Boolean captureLocation;
    @Nullable
    public Boolean captureTime;
    @Nullable
    public Boolean captureUser;
}
