/*
 * Loads the application's JSON configuration into one shared Cfg instance. init() reads
 * cfg_drive.json from the config directory, or a classpath resource of the same name when that
 * file is absent. It parses the text with GsonPlus, then each section's init checks required
 * values and fills defaults. Last, it copies the sections into the static cfg. Until init() has
 * run, the getters on cfg return null.
 */
package com.galnevel.util.cfg;

import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.IOPlus;

import java.io.File;
import java.util.Objects;

import static org.assertj.core.api.Assertions.assertThat;

public class Cfg extends CfgObject {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private static final AppLog LOG = new AppLog(Cfg.class);

  // ----------------------------------------------------------------------
  // PUBLIC
  // ----------------------------------------------------------------------
  public static final Cfg cfg;

  static {
    cfg = new Cfg();
  }

  private CfgAppServer appServer;
  private CfgSelfServer selfServer;
  private CfgSrvcDir srvcDir;

  @Override
  protected void init(Cfg cfg) {
    getLOG().info("## init");
    // The app and self server sections must be present. A missing srvcDir section is replaced by
    // an empty one, whose init supplies the defaults.
    assertThat(appServer).as("App server tag is required in config").isNotNull();
    assertThat(selfServer).as("Self server tag is required in config").isNotNull();
    if (srvcDir == null) {
      srvcDir = new CfgSrvcDir();
    }

    appServer.init(cfg);
    selfServer.init(cfg);
    srvcDir.init(cfg);
  }

  public static String getConfigDir() {
    // Falls back to /opt/galnevel/etc when CONFIG_DIR is unset.
    return Objects.requireNonNullElse(System.getenv("CONFIG_DIR"), "/opt/galnevel/etc");
  }

  public static Cfg init() {
    final String configDir = getConfigDir();
    final String cfgFileName = "cfg_drive.json";
    final File configFile = new File(new File(configDir), cfgFileName);
    final String content;
    if (configFile.exists()) {
      content = IOPlus.readText(configFile);
    } else {
      content = IOPlus.getSystemResourceAsString(cfgFileName);
    }
    final Cfg cfg = GsonPlus.fromJson(Cfg.class, content);
    // Validation runs on the freshly parsed instance before anything is copied, so a failing
    // assertion leaves the shared cfg unchanged.
    cfg.init(cfg);

    Cfg.cfg.appServer = cfg.appServer;
    Cfg.cfg.selfServer = cfg.selfServer;
    Cfg.cfg.srvcDir = cfg.srvcDir;

    return Cfg.cfg;
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public CfgAppServer getAppServer() {
    return appServer;
  }

  public CfgSelfServer getSelfServer() {
    return selfServer;
  }

  public CfgSrvcDir getSrvcDir() {
    return srvcDir;
  }

  // ----------------------------------------------------------------------
  // PRIVATE FUNCTIONS
  // ----------------------------------------------------------------------
  private static AppLog getLOG() {
    return LOG;
  }

}
