package com.galnevel.api.core.session.sig;

import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * Pushed when the server ends the session.
 */
public class SigSignOut extends Sig {
}
