/*
 * Request that carries a single handle string.
 */
package com.galnevel.api.core.base.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgHandle extends Msg {
    public String handle;

}
