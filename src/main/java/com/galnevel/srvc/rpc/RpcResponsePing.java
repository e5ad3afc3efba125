/*
 * Fixed status snapshot returned by ping. signedIn reflects only whether a sign-in cookie exists,
 * not whether a bearer token is held.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.util.gson.GsonDto;

public class RpcResponsePing extends GsonDto {

  public final boolean signedIn;

  public final boolean networkOn;

  public final boolean booting;

  public RpcResponsePing(boolean signedIn, boolean networkOn, boolean booting) {
    this.signedIn = signedIn;
    this.networkOn = networkOn;
    this.booting = booting;
  }
}
