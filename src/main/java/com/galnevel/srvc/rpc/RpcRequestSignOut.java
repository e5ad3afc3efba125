/*
 * Signs out through the app's auth service and answers with an empty response. Unlike the sign-in
 * requests, it has no guards and does not wait on a callback.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

public class RpcRequestSignOut extends RpcRequest {

  private final static AppLog LOG = new AppLog(RpcRequestPing.class);

  public RpcRequestSignOut() {
    super(EnumRpcRequest.signOut);
  }

  @Override
  public RpcResponseSignOut execute() {
    Srvc.app.auth.rpcSignOut();
    RpcResponseSignOut response = new RpcResponseSignOut();
    LOG.debug("<< /rpc/signOut, response = %s".formatted(GsonPlus.toJsonString(response)));
    return response;
  }
}
