package com.galnevel.api.nucleus.base.sig;

import com.galnevel.api.meta.base.sig.ISig;

/**
 * Base of every signal received from the server; it is read from JSON into its public fields.
 */
public abstract class Sig implements ISig {
}
