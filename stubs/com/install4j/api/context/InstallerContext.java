// Stands in for install4j's com.install4j.api.context.InstallerContext (no registry serves install4j);
// only the members the installer scripts, ComponentsScreen and its directory selector call.
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext {

  /** The installer variable as a boolean; a variable that is not set is false. */
  boolean getBooleanVariable(String name);

  /** Whether the installer runs without asking the user (install4j's -q mode). */
  boolean isUnattended();

  File getInstallationDirectory();

  void setInstallationDirectory(File dir);
}
