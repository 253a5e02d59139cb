// Stands in for install4j's com.install4j.runtime.installer.helper.InstallerUtil (no registry serves
// install4j); only the member ComponentsScreen calls.
package com.install4j.runtime.installer.helper;

public class InstallerUtil {

  /** Whether the running Java is 1.6 or later (versions are "1.5", "1.6", ... then "9", "17"). */
  public static boolean isAtLeastJava16() {
    String version = System.getProperty("java.specification.version");
    int major = version.startsWith("1.")
        ? Integer.parseInt(version.substring(2))
        : Integer.parseInt(version.split("\\.")[0]);
    return major >= 6;
  }
}
