/*
 * Body of user/signIn: handle, password, the device's name and type, and rememberMe.
 */
package com.galnevel.api.core.user.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgSignIn extends Msg {
    public String handle;
    public String password;
    public String deviceName;
    public Types.EnumDeviceType deviceType;
    public boolean rememberMe;
}
