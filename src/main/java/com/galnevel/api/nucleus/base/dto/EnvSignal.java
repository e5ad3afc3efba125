package com.galnevel.api.nucleus.base.dto;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;

import org.jetbrains.annotations.Nullable;

/**
 * Signal envelope with its body read into the signal class of the call; either sig or error is
 * set.
 */
public class EnvSignal<S extends ISig> {
    public Types.ServiceName serviceName;
    public String sigName;
    /**
     * Null on an error reply; Protocol.getSig returns it unchecked, so test error first.
     */
    @Nullable
    public S sig;

    public Types.RequestId requestId;
    public Long serverTime;
    @Nullable
    public EnvError error;

    /**
     * Set only on replies that grant a refresh cookie (sign-in, OTP verify, refresh grant).
     */
    @Nullable
    public String cookieValue;
    @Nullable
    public Boolean cookieRememberMe;
}
