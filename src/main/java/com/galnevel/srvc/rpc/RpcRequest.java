/*
 * Base of every server-side RPC request. Gson builds an incoming body through the nested adapter,
 * which reads the name field and creates the matching subclass. The server then calls execute and
 * serializes what it returns.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.gson.GsonEnumJsonAdapter;
import com.galnevel.util.gson.GsonEnumMap;

@com.google.gson.annotations.JsonAdapter(RpcRequest.JsonAdapter.class)
public abstract class RpcRequest extends GsonDto {

  /**
   * Set by each subclass constructor and serialized with the request, so the adapter can pick the
   * class back out on the receiving side.
   */
  public final EnumRpcRequest name;

  protected RpcRequest(EnumRpcRequest name) {
    this.name = name;
  }

  public abstract GsonDto execute();

  // Picks the concrete request class from the "name" field
  protected static final class JsonAdapter
      extends GsonEnumJsonAdapter<EnumRpcRequest, RpcRequest> {

    /**
     * Adding a request kind takes a new enum constant, a subclass and an entry here.
     */
    private static final GsonEnumMap<EnumRpcRequest, RpcRequest> nameMap =
        GsonEnumMap.<EnumRpcRequest, RpcRequest>builder(EnumRpcRequest.class, RpcRequest.class)
            .put(EnumRpcRequest.ping, RpcRequestPing.class)
            .put(EnumRpcRequest.shutdown, RpcRequestShutdown.class)
            .put(EnumRpcRequest.signIn, RpcRequestSignIn.class)
            .put(EnumRpcRequest.signOut, RpcRequestSignOut.class)
            .put(EnumRpcRequest.otpSignIn, RpcRequestOtpSignIn.class)
            .put(EnumRpcRequest.otpVerify, RpcRequestOtpVerify.class)
            .build();

    public JsonAdapter() {
      super("name", nameMap);
    }
  }
}
