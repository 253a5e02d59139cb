/*
 * Exercises the component selection screen in two ways. In console mode it uses a two-level
 * component tree and scripted input. As a window it runs the installer example on its own thread,
 * ticks the last tree row and presses Next while standard output is captured.
 */
package com.install4j.runtime.beans.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.api.screens.Console;
import com.install4j.example.InstallerExample;
import com.install4j.example.InstallerExample.CommandLineContext;
import com.install4j.runtime.beans.screens.installationcomponents.InstallationComponentTree;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.InstallerConfig;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;
import torlebex.TestApp.Program;

class ComponentsScreenTest {

  @Test
  void consoleAppliesTheListedNumbersAndAsksAgainAfterOthers() throws Exception {
    ComponentConfig editor = new ComponentConfig("Editor", 1, false, true);
    ComponentConfig enzymes = new ComponentConfig("Enzymes", 1, true, true);
    ComponentConfig motifs = new ComponentConfig("Motifs", 1, true, true);
    // The Data folder nests Enzymes and Motifs, giving the numbers 1 to 4 in tree order.
    InstallerConfig.setCurrentInstance(new InstallerConfig("Torlebex",
        new ComponentFolderConfig("root", editor, new ComponentFolderConfig("Data", enzymes, motifs))));
    ComponentsScreen screen = new ComponentsScreen();
    screen.setInstallerContext(new CommandLineContext());
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // 1: Editor, 2: Data, 3: Enzymes, 4: Motifs; 7 is not listed.
    assertTrue(screen.handleConsole(new Console(new ByteArrayInputStream("7\n1,3\n".getBytes()), new PrintStream(out))));

    assertTrue(editor.isSelected());
    assertTrue(enzymes.isSelected());
    // Listing 1,3 replaces the whole selection, so Motifs, which is not listed, ends unticked.
    assertFalse(motifs.isSelected());
    String printed = out.toString();
    assertTrue(printed.contains("      3: Enzymes"));
    // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts the
    // occurrences: two prompts offer [3,4], one before the unlisted 7 and one after it.
    assertEquals(2, printed.split("\\[3,4\\]", -1).length - 1, "asked twice, offering the current selection");
  }

  @Test
  void windowReportsTheNodeTickedBeforeNext() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.out is swapped so the example's printed tree can be checked; the finally block
    // restores it.
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    Thread example = new Thread(() -> {
      try {
        InstallerExample.main(new String[0]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    // A daemon thread cannot keep the test JVM alive if the example hangs.
    example.setDaemon(true);
    try {
      example.start();
      // Polls until a showing window contains the component tree.
      Window window = Program.waitFor(() -> {
        for (Window w : Window.getWindows()) {
          if (w.isShowing() && Program.find(w, InstallationComponentTree.class) != null) {
            return w;
          }
        }
        return null;
      });
      InstallationComponentTree tree = Program.find(window, InstallationComponentTree.class);
      // The click and the button press run on the event thread.
      Program.onEdt(() -> {
        // The last row is "Help", which the example leaves unticked.
        Rectangle help = tree.getRowBounds(tree.getRowCount() - 1);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            (int) help.getCenterX(), (int) help.getCenterY(), 1, false));
        return Program.press(window, "Next");
      });
      // Gives the example 15 seconds to return after Next.
      example.join(15000);
    } finally {
      System.setOut(stdout);
    }
    assertFalse(example.isAlive(), "the example returns after Next");
    assertTrue(out.toString().contains("  [x] Help"), out.toString());
  }
}
