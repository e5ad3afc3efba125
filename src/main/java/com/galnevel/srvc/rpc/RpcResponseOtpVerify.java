/*
 * Reply to OTP verify, carrying the remote error, or null when none was reported.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.util.gson.GsonDto;

public class RpcResponseOtpVerify extends GsonDto {

  public EnvError error;
}
