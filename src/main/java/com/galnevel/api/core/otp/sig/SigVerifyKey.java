package com.galnevel.api.core.otp.sig;

import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.nucleus.base.sig.Sig;

/**
 * Key of an issued OTP, valid for expiryMins minutes.
 */
public class SigVerifyKey extends Sig {
    public AnyKey verifyKey;
    /**
     * E.g. 5 means the key is valid for five minutes after issue.
     */
    public int expiryMins;
}
