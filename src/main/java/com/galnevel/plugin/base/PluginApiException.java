/*
 * Plugin API failure that keeps its message and params unformatted; only the cause reaches super,
 * so getMessage comes from the cause and is null without one.
 */
package com.galnevel.plugin.base;

public class PluginApiException extends Exception {
  public final String message;
  public final String[] messageParams;

  public PluginApiException(String message, String... messageParams) {
    this(null, message, messageParams);
  }

  public PluginApiException(Throwable throwable, String message, String... messageParams) {
    super(throwable);
    this.message = message;
    this.messageParams = messageParams;
  }
}
