/*
 * Base request that adds an optional version string; MsgEntId extends it.
 */
package com.galnevel.api.core.base.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

public class MsgVersion extends Msg {
    @Nullable
    public String version;
}
