/*
 * Checks three installer scripts by calling evaluate with a context built from "name=value"
 * variables and an empty install action.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.example.InstallerExample.CommandLineContext;
import org.junit.jupiter.api.Test;

/** The installer scripts, called the way install4j calls them: evaluate({context, action}). */
class I4jScriptTest {

  private static Object[] args(String... variables) {
    return new Object[]{new CommandLineContext(variables), new InstallAction() {
    }};
  }

  @Test
  void heapOptionIsSixtyPercentOfThisMachinesMemoryCappedAt1536M() throws Exception {
    // Example: 4096 MB of memory gives 2457.6, rounded to 2458 and capped to -Xmx1536M; 2048 MB
    // gives 1228.8, rounded to 1229, so -Xmx1229M.
    long mb = Math.round(SystemInfo.getPhysicalMemory() * 0.6 / (1024 * 1024));
    assertEquals("-Xmx" + Math.min(mb, 1536) + "M", new I4jScript_Internal_6().evaluate(args()));
  }

  @Test
  void launcherRunsAfterInstallOnlyWhenAskedAndNotUnattended() throws Exception {
    assertEquals(true, new I4jScript_Internal_7().evaluate(args("executeLauncherAction=true")));
    // Unattended mode overrides the request.
    assertEquals(false, new I4jScript_Internal_7().evaluate(args("executeLauncherAction=true", "unattended=true")));
    // Without the variable the launcher does not run.
    assertEquals(false, new I4jScript_Internal_7().evaluate(args()));
  }

  @Test
  void desktopLinkFollowsItsVariable() throws Exception {
    assertEquals(true, new I4jScript_Internal_8().evaluate(args("createDesktopLinkAction=true")));
  }
}
