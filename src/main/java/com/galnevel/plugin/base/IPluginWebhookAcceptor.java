/*
 * Untyped acceptor whose success takes any IApiDone, not one bound result type.
 */
package com.galnevel.plugin.base;

public interface IPluginWebhookAcceptor {
  void error(PluginApiException ex);

  void success(IApiDone done);
}
