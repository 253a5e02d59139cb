// Stands in for install4j's com.install4j.api.launcher.StartupNotification (no registry serves install4j).
// install4j's launcher calls the registered listeners when the running program is started again with
// arguments, or asked to open a file on macOS. There is no install4j launcher here, so nothing calls them.
package com.install4j.api.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartupNotification {

  private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public static void registerStartupListener(Listener listener) {
    listeners.add(listener);
  }

  public interface Listener {
    /** @param parameters the command line of the later start, or the file to open */
    void startupPerformed(String parameters);
  }
}
