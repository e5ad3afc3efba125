package com.galnevel.api.core.otp;

import com.galnevel.api.core.otp.msg.MsgOtpVerify;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;

public class RpcOtp {
    public static final Types.ServiceName SN = Types.ServiceName.otp;

    /**
     * A right OTP signs in: the reply carries the refresh cookie in the envelope.
     */
    public static void otpVerify(MsgOtpVerify msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Addressed to the global entity and posted without sendRefreshToken or sendBearerToken,
        // since the caller has no session until this succeeds.
        CallFactory.rpc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "otpVerify").post(msg, sigAcceptor);
    }
}
