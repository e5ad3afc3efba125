/*
 * Immutable message carrying a length reported by the server and a MediaExchangeStatus describing
 * the upload state.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgMediaPriorUpload extends Msg
{
	public final long serverUploadLen;
	public final MediaExchangeStatus serverUploadState;

	public MsgMediaPriorUpload(long serverUploadLen, MediaExchangeStatus serverUploadState)
	{
		this.serverUploadLen = serverUploadLen;
		this.serverUploadState = serverUploadState;
	}
}
