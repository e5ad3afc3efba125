package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.dto.EnvSignal;

/**
 * Receives the reply of a call: a signal or an error, or null when no request could be made.
 */
public interface ISigAcceptor<S extends ISig> {
    /**
     * envSig may be null when no request was made; check it first.
     */
    void execute(EnvSignal<S> envSig);
}
