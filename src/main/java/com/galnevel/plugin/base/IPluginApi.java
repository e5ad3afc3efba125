/*
 * Plugin operation contract: the outcome goes to the acceptor, or execute throws
 * PluginApiException.
 */
package com.galnevel.plugin.base;

public interface IPluginApi<CTX extends AgentApiCtx, INPUT extends IApiInput, OUTPUT extends IApiDone> {
  void execute(CTX ctx, INPUT input, IPluginApiAcceptor<OUTPUT> iAcceptor) throws PluginApiException;
}
