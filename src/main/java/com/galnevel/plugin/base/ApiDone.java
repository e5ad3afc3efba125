/*
 * Shared IApiDone singleton for successes that carry no result data.
 */
package com.galnevel.plugin.base;

public class ApiDone implements IApiDone {
  public static ApiDone instance = new ApiDone();

  private ApiDone() {
  }
}
