package com.example.greeter;

import com.galnevel.plugin.base.AgentApiCtx;

/**
 * Context of one API or webhook call; made by the agent with the plugin's PluginCtx.
 */
public class ApiCtx extends AgentApiCtx {

    public ApiCtx(PluginCtx pluginCtx) {
        super(pluginCtx);
    }

    public PluginCtx getPluginCtx() {
        return (PluginCtx) agentPluginCtx;
    }
}
