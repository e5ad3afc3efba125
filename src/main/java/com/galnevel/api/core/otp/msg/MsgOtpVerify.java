/*
 * Body of otp/otpVerify: the OTP entered and the verify key from user/otpSignIn.
 */
package com.galnevel.api.core.otp.msg;

import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgOtpVerify extends Msg {
    public Types.AnyOtpValue otp;
    public AnyKey verifyKey;
}
