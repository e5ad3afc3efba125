/*
 * Stops the RPC service when received, and hands the caller no response DTO.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonDto;

public class RpcRequestShutdown extends RpcRequest {

  private final static AppLog LOG = new AppLog(RpcRequestPing.class);


  public RpcRequestShutdown() {
    super(EnumRpcRequest.shutdown);
  }

  @Override
  public GsonDto execute() {
    // Stops the web server and then exits the process.
    Srvc.rpc.shutdown();
    LOG.debug("<< /rpc/shutdown, response = null");
    return null;
  }
}
