/*
 * Shared IApiInput singleton for API calls that take no input.
 */
package com.galnevel.plugin.base;

public class ApiInputNull implements IApiInput {
  public static ApiInputNull instance = new ApiInputNull();

  private ApiInputNull() {
  }
}
