/*
 * Handles an OTP sign-in request on the server. It rejects the request with badRequest when a
 * sign-in cookie exists, a bearer token is held or the network flag is on. These are checked in
 * that order, so the first match sets the message. Otherwise it signs out, sends an OTP sign-in
 * message and blocks until the callback fills the response with either the remote error or a copy
 * of the returned verify key.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.core.otp.sig.SigVerifyKey;
import com.galnevel.api.core.user.RpcUser;
import com.galnevel.api.core.user.msg.MsgOtpSignIn;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.client.NetPlus;

import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

public class RpcRequestOtpSignIn extends RpcRequest {

  private final static AppLog LOG = new AppLog(RpcRequestPing.class);

  private final String handle;

  /**
   * Protected, so only code in this package, such as RpcInvoker, builds it directly; server-side
   * instances come from JSON.
   */
  protected RpcRequestOtpSignIn(String handle) {
    super(EnumRpcRequest.otpSignIn);
    this.handle = handle;
  }

  @Override
  public RpcResponseOtpSignIn execute() {
    RpcResponseOtpSignIn response = doExecute();
    LOG.debug("<< /rpc/otpSignIn, response = %s".formatted(GsonPlus.toJsonString(response)));
    return response;
  }

  @NotNull
  private RpcResponseOtpSignIn doExecute() {
    RpcResponseOtpSignIn responseOtpSignIn = new RpcResponseOtpSignIn();
    if (Srvc.local.hasCookie()) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Sign in cookie found";
      responseOtpSignIn.error = error;
      return responseOtpSignIn;
    }
    if (Srvc.app.auth.getBearerToken() != null) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Already signed in";
      responseOtpSignIn.error = error;
      return responseOtpSignIn;
    }
    if (Srvc.app.status.isFlagNetworkOn()) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Already online";
      responseOtpSignIn.error = error;
      return responseOtpSignIn;
    }
    Srvc.srvc.signOut();
    MsgOtpSignIn msg = new MsgOtpSignIn();
    msg.deviceName = NetPlus.getDeviceName();
    msg.deviceType = com.galnevel.api.meta.base.Types.EnumDeviceType.agent;
    msg.handle = handle;
    msg.rememberMe = true;
    // The count is one, and the callback releases it once whichever branch it takes, so the await
    // below returns only after the response is filled.
    CountDownLatch latch = new CountDownLatch(1);
    RpcUser.otpSignIn(
        msg,
        it -> {
          if (it.error == null) {
            SigVerifyKey sigVerifyKey = it.sig;
            if (sigVerifyKey != null) {
              // Copies just verifyKey and expiryMins into a new object. If the reply has no sig,
              // the response carries neither sig nor error.
              SigVerifyKey responseSig = new SigVerifyKey();
              responseSig.verifyKey = sigVerifyKey.verifyKey;
              responseSig.expiryMins = sigVerifyKey.expiryMins;
              responseOtpSignIn.sig = responseSig;
            }
          } else {
            responseOtpSignIn.error = it.error;
          }
          latch.countDown();
        });
    // An interrupt ends the wait early and returns the response as filled so far.
    try {
      latch.await();
    } catch (InterruptedException ignore) {
    }
    return responseOtpSignIn;
  }
}
