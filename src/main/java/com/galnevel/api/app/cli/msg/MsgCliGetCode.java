/*
 * Request for an artifact's CLI code, used by both getCliCode stubs, with time zone and date
 * format; metaId may be null.
 */
package com.galnevel.api.app.cli.msg;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgCliGetCode extends Msg {
    public Types.ArtifactId artifactId;
    public Types.TimeZoneKey timeZone;
    public String displayDateFormat;
    @Nullable
    public SysId metaId;
}
