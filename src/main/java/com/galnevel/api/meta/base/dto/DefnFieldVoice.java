package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Definition of a voice component, read from the server's form JSON.
 */
public class DefnFieldVoice extends DefnFieldEditable {
    /**
     * Boxed Boolean, so a missing flag reads as null rather than false.
     */
    @Nullable
    public Boolean captureLocation;
    @Nullable
    public Boolean captureTime;
    @Nullable
    public Boolean captureUser;
}
