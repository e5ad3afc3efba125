package com.galnevel.api.core.user.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * Like MsgSignIn without the password; the OTP is verified by otp/otpVerify.
 */
public class MsgOtpSignIn extends Msg {
    /**
     * The user handle; there is no password, as the OTP takes its place.
     */
    public String handle;
    public String deviceName;
    public Types.EnumDeviceType deviceType;
    public boolean rememberMe;
}
