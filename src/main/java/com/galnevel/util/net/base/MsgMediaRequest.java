/*
 * Media request message whose identity is only its entId and mediaId, through the path from
 * NetPlus.getMediaUri. toUri builds the matching request URI and adds cmd, offset and length only
 * when cmd is non-null and the numbers are positive.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;
import com.galnevel.util.net.client.NetPlus;

public class MsgMediaRequest extends Msg
{
	public static final String PARAM_CMD = "cmd";
	public static final String PARAM_LENGTH = "len";
	public static final String PARAM_OFFSET = "off";
	public static final String PARAM_VALUE_PRIOR_UPLOAD = "priorUpload";

	public String cmd;

	public Types.UserId callerId;
	public Types.DeviceId callerDeviceId;
	public Types.RequestId requestId;

	public Types.EntId entId;
	public Types.MediaId mediaId;
	public long offset;
	public long length;

	public boolean isPriorUploadCommand()
	{
		return cmd != null && cmd.equals(MsgMediaRequest.PARAM_VALUE_PRIOR_UPLOAD);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Offset, length, cmd and caller fields are ignored, so requests for different ranges of
		// the same media are equal and share a hash code.
		return obj instanceof MsgMediaRequest && toUriPath().equals(((MsgMediaRequest) obj).toUriPath());
	}

	@Override
	public int hashCode()
	{
		return toUriPath().hashCode();
	}

	public String toUriPath()
	{
		return NetPlus.getMediaUri(entId, mediaId);
	}

	public static String toUri(Types.EntId entId, Types.MediaId mediaId, long offset, long length, String cmd)
	{
		// With cmd "priorUpload", offset 0 and length 100 this yields the media path followed by
		// "?cmd=priorUpload&len=100"; a zero offset is left out.
		return new HttpUri()
				.addUri(NetPlus.getMediaUri(entId, mediaId))
				.addParam(cmd != null, PARAM_CMD, cmd)
				.addParam(offset > 0, PARAM_OFFSET, offset)
				.addParam(length > 0, PARAM_LENGTH, length)
				.toString();
	}
}
