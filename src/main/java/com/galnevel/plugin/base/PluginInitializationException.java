/*
 * Plugin startup failure whose getMessage is formatted at construction while the fields keep the
 * raw parts, e.g. "bad %s" with "x" gives "bad x"; too few params throws instead.
 */
package com.galnevel.plugin.base;

public class PluginInitializationException extends Exception {
  public final String message;
  public final String[] messageParams;

  public PluginInitializationException(String message, String... messageParams) {
    this(null, message, messageParams);
  }

  public PluginInitializationException(Throwable throwable, String message, String... messageParams) {
    super(String.format(message, (Object[]) messageParams), throwable);
    this.message = message;
    this.messageParams = messageParams;
  }
}
