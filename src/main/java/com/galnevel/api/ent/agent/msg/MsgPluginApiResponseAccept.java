package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.msg.Msg;

import org.jetbrains.annotations.Nullable;

/**
 * A plugin API's result, sent back to the requester named by the request; one of the form value
 * and the error is set.
 */
public class MsgPluginApiResponseAccept extends Msg {
    /**
     * Copied, with requestId, from the request payload being answered.
     */
    public String responseActorPath;
    public Types.RequestId requestId;
    @Nullable
    public FormValueRaw responseFormValue;
    /**
     * Set when the API failed, in place of responseFormValue.
     */
    @Nullable
    public EnvError pluginError;
}
