/*
 * Empty reply to sign-out; receiving it means only that the call returned.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.util.gson.GsonDto;

public class RpcResponseSignOut extends GsonDto {}
