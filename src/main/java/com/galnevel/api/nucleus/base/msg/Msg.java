package com.galnevel.api.nucleus.base.msg;

import com.galnevel.api.meta.base.msg.IMsg;

/**
 * Base of every message sent to the server; it is written to JSON with its public fields only.
 */
public abstract class Msg implements IMsg {
}
