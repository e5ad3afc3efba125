/*
 * Callback that receives a plugin call's typed result or its PluginApiException.
 */
package com.galnevel.plugin.base;

public interface IPluginApiAcceptor<S extends IApiDone> {
  void error(PluginApiException pluginApiException);

  void success(S iApiDone);
}
