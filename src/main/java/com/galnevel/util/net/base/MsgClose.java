package com.galnevel.util.net.base;

import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * Used to close a connection.
 */
public class MsgClose extends Msg
{
}
