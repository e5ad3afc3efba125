/*
 * Reply to OTP sign-in: the error on failure, otherwise the verify key and its expiry, which are
 * passed on to otpVerify.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.core.otp.sig.SigVerifyKey;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.util.gson.GsonDto;

public class RpcResponseOtpSignIn extends GsonDto {

  public EnvError error;

  public SigVerifyKey sig;
}
