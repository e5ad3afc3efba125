/*
 * Holds the application server's host, port and ssl flag as read from the config JSON. init
 * requires host and port and turns ssl on when it is absent.
 */
package com.galnevel.util.cfg;

import static org.assertj.core.api.Assertions.assertThat;

public class CfgAppServer extends CfgObject {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private String host;
  private Integer port;
  private Boolean ssl;

  @Override
  protected void init(Cfg cfg) {
    assertThat(host).as("App server host is required in config").isNotNull();
    assertThat(port).as("App server port is required in config").isNotNull();
    // A missing ssl value means true, so only an explicit false turns it off.
    if (ssl == null) ssl = true;
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public String getHost() {
    return host;
  }

  public Integer getPort() {
    return port;
  }

  public Boolean getSsl() {
    return ssl;
  }
}
