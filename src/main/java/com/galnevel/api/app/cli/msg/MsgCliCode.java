/*
 * Request sent by WsocCli.putCliCode with an artifact's CLI code, time zone and display date
 * format; cliCodeId may be null.
 */
package com.galnevel.api.app.cli.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgCliCode extends Msg {
    public Types.ArtifactId artifactId;
    public String cliCode;
    public Types.TimeZoneKey timeZone;
    public String displayDateFormat;
    @Nullable
    public String cliCodeId;
}
