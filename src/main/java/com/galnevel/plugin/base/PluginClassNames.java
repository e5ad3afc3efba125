/*
 * String constants naming plugin classes, packages and the Api class prefix; the private
 * constructor stops the holder from being instantiated.
 */
package com.galnevel.plugin.base;

public class PluginClassNames {
  public static final String PLUGIN_CTX = "PluginCtx";
  public static final String PLUGIN_LOADER = "PluginLoader";
  public static final String WEBHOOK_EXECUTOR = "WebhookExecutor";
  public static final String API_CTX = "ApiCtx";
  public static final String FORM_PACKAGE = "form";
  public static final String API_PACKAGE = "api";
  public static final String API_CLASS_PREFIX = "Api";

  private PluginClassNames() {
  }
}
