/*
 * Takes a parent directory from config, or from the user.home property when none is given, and
 * makes sure it exists as a directory. It then gets the named child directory through
 * IOPlus.ensureDir and keeps it for getGalnevelDir.
 */
package com.galnevel.util.cfg;

import com.galnevel.util.plus.IOPlus;

import java.io.File;
import java.io.IOException;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Resolves the working directory, by default the user home plus galnevel.ai.
 */
public class CfgSrvcDir extends CfgObject {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private String userHomeDir;
  private String galnevelDirName;
  /**
   * Transient, so Gson neither reads nor writes it. Only init sets it.
   */
  private transient File galnevelDir;

  @Override
  protected void init(Cfg cfg) {
    if (userHomeDir == null) userHomeDir = System.getProperty("user.home");
    if (galnevelDirName == null) galnevelDirName = "galnevel.ai";

    final File parentDir = new File(userHomeDir);
    final String parentDirCanonicalPath;
    try {
      // The canonical path is resolved first so the assertion messages below can name it. Its
      // IOException is rethrown as an unchecked RuntimeException.
      parentDirCanonicalPath = parentDir.getCanonicalPath();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    if (parentDir.exists()) {
      assertThat(parentDir).as("%s should be directory".formatted(parentDirCanonicalPath))
          .isDirectory();
    } else {
      // mkdirs also creates missing ancestors. Its result is ignored, and existence is checked
      // just after instead.
      parentDir.mkdirs();
      assertThat(!parentDir.exists())
          .as("Could not create directory %s".formatted(parentDirCanonicalPath))
          .isFalse();
    }

    galnevelDir = IOPlus.ensureDir(parentDir, galnevelDirName);
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public File getGalnevelDir() {
    return galnevelDir;
  }
}
