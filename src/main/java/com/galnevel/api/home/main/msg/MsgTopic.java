/*
 * Body of main/subscribe and main/unsubscribe: the topic type and the id it is about.
 */
package com.galnevel.api.home.main.msg;

import com.galnevel.api.core.base.Types;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgTopic extends Msg {
    public SysId aboutId;
    public Types.EnumTopicType type;
}
