/*
 * Each constant names one RPC; its name is both the URL path segment and the JSON tag.
 */
package com.galnevel.srvc.rpc;

public enum EnumRpcRequest {
  ping, shutdown, signIn, signOut, otpSignIn, otpVerify,
}
