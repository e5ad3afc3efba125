/*
 * Server-side entry point for RPC calls. It turns a request body into the matching RpcRequest
 * subclass and returns whatever that subclass's execute produces.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.server.rpc.WebRpcSession;
import com.galnevel.util.plus.StringPlus;

public class RpcSession extends WebRpcSession {

  @Override
  protected GsonDto execute(byte[] body) {
    // While the service is booting, every call is refused by throwing, before the body is even
    // parsed.
    if (Srvc.rpc.isBooting()) {
      throw new IllegalStateException("Server is booting");
    }
    String str = StringPlus.toString(body);
    RpcRequest request = GsonPlus.fromJson(RpcRequest.class, str);
    return request.execute();
  }
}
