package com.galnevel.api.core.user.sig;

import com.galnevel.api.nucleus.base.sig.Sig;

import org.jetbrains.annotations.Nullable;

public class SigBearerToken extends Sig {
    /**
     * Sent by ping as the bearer token; the refresh cookie stays separate.
     */
    public String bearerToken;
    /**
     * Tells the client to fetch a new refresh cookie with user/grantRefreshToken.
     */
    public boolean updateRefreshToken;
    /**
     * Sent only when the request asked for it.
     */
    @Nullable
    public SigCaller caller;
}
