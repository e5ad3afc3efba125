package com.galnevel.api.core.user;

import com.galnevel.api.core.otp.sig.SigVerifyKey;
import com.galnevel.api.core.user.msg.MsgGrantBearerToken;
import com.galnevel.api.core.user.msg.MsgOtpSignIn;
import com.galnevel.api.core.user.msg.MsgSignIn;
import com.galnevel.api.core.user.sig.SigBearerToken;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;

/**
 * HTTP calls of the user service. Sign-in replies carry the refresh cookie in the envelope; the
 * token grants and sign-out send that cookie, ping sends the bearer token.
 */
public class RpcUser {
    public static final Types.ServiceName SN = Types.ServiceName.user;

    public static void signIn(MsgSignIn msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Password sign-in; the reply body is empty and the refresh cookie arrives in the
        // envelope.
        CallFactory.rpc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "signIn").post(msg, sigAcceptor);
    }

    /**
     * The reply's verify key goes with the OTP to otp/otpVerify.
     */
    public static void otpSignIn(MsgOtpSignIn msg, ISigAcceptor<SigVerifyKey> sigAcceptor) {
        CallFactory.rpc.create(SigVerifyKey.class, ApiPlus.ENT_ID_GLOBAL, SN, "otpSignIn").post(msg, sigAcceptor);
    }

    public static void grantBearerToken(MsgGrantBearerToken msg, ISigAcceptor<SigBearerToken> sigAcceptor) {
        // Sends the refresh cookie; when the reply's updateRefreshToken is set, call
        // grantRefreshToken.
        CallFactory.rpc.create(SigBearerToken.class, ApiPlus.ENT_ID_GLOBAL, SN, "grantBearerToken").sendRefreshToken().post(msg, sigAcceptor);
    }

    /**
     * Exchanges the refresh cookie for a new one, returned in the envelope's cookieValue.
     */
    public static void grantRefreshToken(ISigAcceptor<SigDone> sigAcceptor) {
        // No body; the cookie alone is sent.
        CallFactory.rpc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "grantRefreshToken").sendRefreshToken().post(null, sigAcceptor);
    }

    public static void signOut(ISigAcceptor<SigDone> sigAcceptor) {
        // Sends the refresh cookie so the server knows which session to end.
        CallFactory.rpc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "signOut").sendRefreshToken().post(null, sigAcceptor);
    }

    public static void ping(ISigAcceptor<SigDone> sigAcceptor) {
        // The only GET here, and the only call that sends the bearer token.
        CallFactory.rpc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "ping").sendBearerToken().get(null, sigAcceptor);
    }
}
