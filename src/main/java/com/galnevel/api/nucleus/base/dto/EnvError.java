package com.galnevel.api.nucleus.base.dto;

import com.galnevel.api.nucleus.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Error part of a signal envelope; the message may hold %s placeholders filled from the params.
 */
public class EnvError {
    /**
     * Not marked nullable, yet Protocol.getErrorMessage still checks it for null.
     */
    public Types.EnumEnvErrorCode errorCode;
    @Nullable
    public String errorMessage;
    @Nullable
    public String[] errorParams;
}
