/*
 * Plugin-level state: entId is fixed at construction; pluginId and webhookUrl stay null until
 * assigned.
 */
package com.galnevel.plugin.base;

import com.galnevel.api.meta.base.Types;

public class AgentPluginCtx {
  public final Types.EntId entId;
  public Types.MetaIdPlugin pluginId;
  public String webhookUrl;

  public AgentPluginCtx(Types.EntId entId) {
    this.entId = entId;
  }
}
