/*
 * Per-call context typed as IPluginApi's CTX: holds the shared AgentPluginCtx and an
 * EntUserIdTriple set after construction.
 */
package com.galnevel.plugin.base;

import com.galnevel.api.nucleus.base.dto.EntUserIdTriple;

public class AgentApiCtx {
  protected final AgentPluginCtx agentPluginCtx;
  public EntUserIdTriple entUserIdTriple;

  public AgentApiCtx(AgentPluginCtx pluginCtx) {
    this.agentPluginCtx = pluginCtx;
  }

  public void setEntUserIdTriple(EntUserIdTriple entUserIdTriple) {
    this.entUserIdTriple = entUserIdTriple;
  }
}
