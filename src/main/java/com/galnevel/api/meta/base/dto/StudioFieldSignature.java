/*
 * Editable field settings: which captured value kinds to show on the aside, plus three nullable
 * flags for capturing location, time and user.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldSignature extends StudioFieldEditable {
    @Nullable
    public Types.EnumDefnCaptureValueKind[] showCapturedValuesOnAside;

    @Nullable
    public Boolean captureLocation;

    @Nullable
    public Boolean captureTime;

    @Nullable
    public Boolean captureUser;
}
