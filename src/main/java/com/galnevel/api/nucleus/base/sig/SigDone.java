package com.galnevel.api.nucleus.base.sig;

/**
 * Reply of a call that returns nothing but its success.
 */
public class SigDone extends Sig {
}
