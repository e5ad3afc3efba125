/*
 * Client for the local RPC server. Each public method builds a request DTO and hands it to the
 * generic invoke, which tries the configured ports in order. For each port it POSTs the request as
 * JSON to localhost at path rpc/<name>. When a response class is given, it parses the reply body
 * into that class. The first port that answers without an HttpException wins, and later ports are
 * not tried.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.base.HttpUrl;
import com.galnevel.util.net.client.http.HttpException;
import com.galnevel.util.net.client.http.HttpRequest;
import com.galnevel.util.net.client.http.HttpResponse;

public class RpcInvoker {

  /**
   * Tried in the given order; an empty array makes every call fail with an AssertionError instead
   * of an HttpException.
   */
  private final Integer[] ports;

  public RpcInvoker(Integer... ports) {
    this.ports = ports;
  }

  public void shutdown() throws HttpException {
    // Passes no response class, so the reply body is never read and nothing is returned.
    invoke(EnumRpcRequest.shutdown, new RpcRequestShutdown(), null);
  }

  public RpcResponsePing ping() throws HttpException {
    return invoke(EnumRpcRequest.ping, new RpcRequestPing(), RpcResponsePing.class);
  }

  public RpcResponseSignIn signIn(String handle, String password) throws HttpException {
    return invoke(
        EnumRpcRequest.signIn, new RpcRequestSignIn(handle, password), RpcResponseSignIn.class);
  }

  public RpcResponseSignOut signOut() throws HttpException {
    return invoke(EnumRpcRequest.signOut, new RpcRequestSignOut(), RpcResponseSignOut.class);
  }

  public RpcResponseOtpSignIn otpSignIn(String handle) throws HttpException {
    return invoke(
        EnumRpcRequest.otpSignIn, new RpcRequestOtpSignIn(handle), RpcResponseOtpSignIn.class);
  }

  public RpcResponseOtpVerify otpVerify(Types.AnyOtpValue otp, AnyKey verifyKey)
      throws HttpException {
    return invoke(
        EnumRpcRequest.otpVerify, new RpcRequestOtpVerify(otp, verifyKey),
        RpcResponseOtpVerify.class);
  }

  private <T extends GsonDto> T invoke(
      EnumRpcRequest name, GsonDto reqDto, Class<T> resDtoCls) throws HttpException {
    // Holds the most recent failure. With ports 8080 and 8081 both failing, the exception from
    // 8081 is the one thrown.
    HttpException firstCause = null;
    for (int port : ports) {
      try {
        return invoke(port, name, reqDto, resDtoCls);
      } catch (HttpException e) {
        firstCause = e;
      }
    }
    if (firstCause == null) {
      throw new AssertionError("Self server ports are required");
    }
    throw firstCause;
  }

  private static <T extends GsonDto> T invoke(
      int port, EnumRpcRequest name, GsonDto reqDto, Class<T> resDtoCls)
      throws HttpException {
    HttpUrl url = new HttpUrl(false, "localhost", port);
    url.addPath("rpc");
    url.addPath(name.name());
    HttpRequest request = new HttpRequest("post", url);
    HttpResponse response = request.execute(GsonPlus.toJsonString(reqDto));
    // A null response class means the caller wants no result; the request has already been sent by
    // this point.
    if (resDtoCls == null) {
      return null;
    }
    return GsonPlus.fromJson(resDtoCls, response.readString());
  }
}
