package com.galnevel.api.nucleus.base.sig;

/**
 * First signal on a websocket connection, telling whether the bearer token of the URL was
 * accepted.
 */
public class SigAuth extends Sig {
    /**
     * A primitive, so it reads false unless the signal sets it.
     */
    public boolean unauthorizedBearerToken;
}
