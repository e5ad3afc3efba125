package com.galnevel.api.nucleus.base.sig;

/**
 * Base of signals carrying the version of what they describe; the version is sent back in later
 * requests so the server can answer "not changed".
 */
public class SigVersion extends Sig {
    public String version;
}
