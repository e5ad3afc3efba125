/*
 * Immutable pong signal carrying a text payload, matched by EnvSignalRaw.isPong.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.nucleus.base.sig.Sig;

public class SigPong extends Sig
{
	public final String randomText;

	public SigPong(String randomText)
	{
		this.randomText = randomText;
	}
}
