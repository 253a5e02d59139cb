// Stands in for install4j's runtime class com.install4j.api.SystemInfo (no registry serves install4j);
// only the member the installer scripts call.
package com.install4j.api;

import java.lang.management.ManagementFactory;

public class SystemInfo {

  /** Total physical memory of this machine, in bytes. */
  public static long getPhysicalMemory() {
    return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
        .getTotalMemorySize();
  }
}
