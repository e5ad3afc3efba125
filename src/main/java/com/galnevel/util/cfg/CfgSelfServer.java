/*
 * Describes the local server: the ports it listens on, a web drive directory and an index file
 * name. init checks these after parsing.
 */
package com.galnevel.util.cfg;

import static org.assertj.core.api.Assertions.assertThat;

public class CfgSelfServer extends CfgObject {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private static final int MAX_PORTS = 20;

  private Integer[] ports;
  private String webDriveDir;
  private String indexFile;

  @Override
  protected void init(Cfg cfg) {
    assertThat(ports).as("Self server ports are required").isNotNull();
    // Only the count is checked, from 1 to 20 inclusive. Single entries, including null ones, are
    // not inspected.
    assertThat(ports).as("Between 1 and %s self server ports are allowed".formatted(MAX_PORTS))
        .hasSizeBetween(1, MAX_PORTS);
    assertThat(webDriveDir).as("Web drive directory is required").isNotNull();
    // Defaults to index.html when the config omits it.
    if (indexFile == null) {
      indexFile = "index.html";
    }
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public Integer[] getPorts() {
    return ports;
  }

  public String getWebDriveDir() {
    return webDriveDir;
  }

  public String getIndexFile() {
    return indexFile;
  }
}
