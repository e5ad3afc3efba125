/*
 * Handles a password sign-in request on the server. Three guards reject it with badRequest when a
 * sign-in cookie exists, a bearer token is held or the network flag is on, and the first match
 * sets the message. Otherwise it signs out, sends the credentials and waits on a latch for the
 * callback. On success the callback starts the self server; on failure it copies the remote error.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.core.user.RpcUser;
import com.galnevel.api.core.user.msg.MsgSignIn;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.client.NetPlus;

import java.util.concurrent.CountDownLatch;

public class RpcRequestSignIn extends RpcRequest {

  private final static AppLog LOG = new AppLog(RpcRequestPing.class);

  private final String handle;

  private final String password;

  public RpcRequestSignIn(String handle, String password) {
    super(EnumRpcRequest.signIn);
    this.handle = handle;
    this.password = password;
  }

  @Override
  public RpcResponseSignIn execute() {
    RpcResponseSignIn response = doExecute();
    LOG.debug("<< /rpc/signIn, response = %s".formatted(GsonPlus.toJsonString(response)));
    return response;
  }

  /**
   * A null error means no guard tripped and the callback reported none, or that the wait was
   * interrupted before the callback ran.
   */
  private RpcResponseSignIn doExecute() {
    RpcResponseSignIn responseSignIn = new RpcResponseSignIn();
    if (Srvc.local.hasCookie()) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Sign in cookie found";
      responseSignIn.error = error;
      return responseSignIn;
    }
    if (Srvc.app.auth.getBearerToken() != null) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Already signed in";
      responseSignIn.error = error;
      return responseSignIn;
    }
    if (Srvc.app.status.isFlagNetworkOn()) {
      EnvError error = new EnvError();
      error.errorCode = Types.EnumEnvErrorCode.badRequest;
      error.errorMessage = "Already online";
      responseSignIn.error = error;
      return responseSignIn;
    }
    Srvc.srvc.signOut();
    MsgSignIn msg = new MsgSignIn();
    msg.deviceName = NetPlus.getDeviceName();
    msg.deviceType = com.galnevel.api.meta.base.Types.EnumDeviceType.agent;
    msg.password = password;
    msg.handle = handle;
    msg.rememberMe = true;
    // Released exactly once by the callback, so the HTTP reply carries the real outcome of the
    // remote sign-in.
    CountDownLatch latch = new CountDownLatch(1);
    RpcUser.signIn(
        msg,
        it -> {
          if (it.error == null) {
            // Runs before the latch is released, so the self server start is already requested
            // when the reply goes out.
            Srvc.rpc.start(); // start self server
          } else {
            responseSignIn.error = it.error;
          }
          latch.countDown();
        });
    try {
      latch.await();
    } catch (InterruptedException ignore) {
    }
    return responseSignIn;
  }
}
