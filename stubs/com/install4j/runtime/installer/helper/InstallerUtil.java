// Stands in for install4j's com.install4j.runtime.installer.helper.InstallerUtil (no registry serves
// install4j); only the member ComponentsScreen calls.
package com.install4j.runtime.installer.helper;

public class InstallerUtil {

  /** Whether the running Java is 1.6 or later. */
  public static boolean isAtLeastJava16() {
    return Runtime.version().feature() >= 6;
  }
}
