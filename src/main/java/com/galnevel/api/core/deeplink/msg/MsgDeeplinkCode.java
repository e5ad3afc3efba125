/*
 * Request carrying a deeplink code, with an optional device name and device type.
 */
package com.galnevel.api.core.deeplink.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgDeeplinkCode extends Msg {
    public String deeplinkCode;
    @Nullable
    public String deviceName;
    @Nullable
    public Types.EnumDeviceType deviceType;
}
