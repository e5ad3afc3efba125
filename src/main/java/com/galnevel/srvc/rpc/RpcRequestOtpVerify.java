/*
 * Verifies an OTP against the key returned by a prior OTP sign-in, blocking until the callback
 * answers. On success it starts the self server and returns an empty response; on failure it
 * returns the remote error.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.core.otp.RpcOtp;
import com.galnevel.api.core.otp.msg.MsgOtpVerify;
import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.srvc.Srvc;

import java.util.concurrent.CountDownLatch;

public class RpcRequestOtpVerify extends RpcRequest {

  private final Types.AnyOtpValue otp;

  private final AnyKey verifyKey;

  protected RpcRequestOtpVerify(Types.AnyOtpValue otp, AnyKey verifyKey) {
    super(EnumRpcRequest.otpVerify);
    this.otp = otp;
    this.verifyKey = verifyKey;
  }

  @Override
  public RpcResponseOtpVerify execute() {
    RpcResponseOtpVerify responseOtpVerify = new RpcResponseOtpVerify();
    MsgOtpVerify msg = new MsgOtpVerify();
    msg.otp = otp;
    msg.verifyKey = verifyKey;
    CountDownLatch latch = new CountDownLatch(1);
    RpcOtp.otpVerify(
        msg,
        it -> {
          if (it.error == null) {
            // Same start path as a password sign-in, so repeated calls reuse the web server once
            // it exists.
            Srvc.rpc.start(); // Start self server
          } else {
            responseOtpVerify.error = it.error;
          }
          latch.countDown();
        });
    try {
      latch.await();
    } catch (InterruptedException ignore) {
    }
    return responseOtpVerify;
  }
}
