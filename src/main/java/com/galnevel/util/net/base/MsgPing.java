/*
 * Immutable ping message carrying a text payload.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgPing extends Msg
{
	public final String randomText;

	public MsgPing(String randomText)
	{
		this.randomText = randomText;
	}
}
