package com.galnevel.api.ent.agent.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

/**
 * A plugin webhook's output, as a value of the plugin form formId.
 */
public class MsgPluginWebhookResponseAccept extends Msg {
    /**
     * Names the enterprise, since the call itself goes to the global entity.
     */
    public Types.EntId entId;
    public Types.MetaIdPlugin pluginId;
    public Types.MetaIdForm formId;
    public FormValueRaw responseFormValue;
}
