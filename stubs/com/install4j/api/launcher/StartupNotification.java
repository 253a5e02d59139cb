// Stands in for install4j's com.install4j.api.launcher.StartupNotification (no registry serves install4j).
// install4j's launcher calls the registered listeners when the running program is started again with
// arguments, or asked to open a file on macOS. There is no install4j launcher here, so nothing calls them.
package com.install4j.api.launcher;

public class StartupNotification {

  public static void registerStartupListener(Listener listener) {
  }

  public interface Listener {
    /** @param parameters the command line of the later start, or the file to open */
    void startupPerformed(String parameters);
  }
}
