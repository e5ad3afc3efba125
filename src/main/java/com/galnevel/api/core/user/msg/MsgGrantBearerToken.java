package com.galnevel.api.core.user.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * Posted to user/grantBearerToken along with the refresh cookie.
 */
public class MsgGrantBearerToken extends Msg {
    public Types.TabId tabId;
    public com.galnevel.api.nucleus.base.Types.AppVersion appVersion;
    /**
     * Asks for the caller in the reply.
     */
    public boolean sendCaller;
}
