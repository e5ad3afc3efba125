/*
 * Reports status without changing anything: whether a sign-in cookie exists, whether the network
 * flag is on and whether the RPC service is booting.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

public class RpcRequestPing extends RpcRequest {

  private final static AppLog LOG = new AppLog(RpcRequestPing.class);

  public RpcRequestPing() {
    super(EnumRpcRequest.ping);
  }

  @Override
  public RpcResponsePing execute() {
    RpcResponsePing response = new RpcResponsePing(
        Srvc.local.hasCookie(),
        Srvc.app.status.isFlagNetworkOn(),
        Srvc.rpc.isBooting()
    );
    LOG.debug("<< /rpc/ping, response = %s".formatted(GsonPlus.toJsonString(response)));
    return response;
  }
}
