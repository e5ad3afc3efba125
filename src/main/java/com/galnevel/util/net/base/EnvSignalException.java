package com.galnevel.util.net.base;

import com.galnevel.api.nucleus.base.dto.EnvSignal;

/**
 * Invoke to propagate a signal defined error to the caller.
 */
public class EnvSignalException extends RuntimeException
{
    /**
     * The signal carried to the caller; the exception sets no message.
     */
    public final EnvSignal<?> envSignal;

    public EnvSignalException(EnvSignal<?> envSignalRaw) {
        this.envSignal = envSignalRaw;
    }
}
