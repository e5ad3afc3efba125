package com.example.greeter;

import com.galnevel.api.meta.base.Types;
import com.galnevel.plugin.base.AgentPluginCtx;

/**
 * State the plugin keeps for one enterprise, made by the agent (constructor taking the EntId) and
 * set up by PluginLoader.init.
 */
public class PluginCtx extends AgentPluginCtx {
    /**
     * Null until PluginLoader.init sets it; ApiGreet.greet puts it at the start of every greeting.
     */
    public String salutation;

    public PluginCtx(Types.EntId entId) {
        super(entId);
    }
}
