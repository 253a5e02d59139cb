package com.install4j.runtime.beans.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.api.screens.Console;
import com.install4j.example.InstallerExample.CommandLineContext;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.InstallerConfig;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class ComponentsScreenTest {

  @Test
  void consoleAppliesTheListedNumbersAndAsksAgainAfterOthers() throws Exception {
    ComponentConfig editor = new ComponentConfig("Editor", 1, false, true);
    ComponentConfig enzymes = new ComponentConfig("Enzymes", 1, true, true);
    ComponentConfig motifs = new ComponentConfig("Motifs", 1, true, true);
    InstallerConfig.setCurrentInstance(new InstallerConfig("Torlebex",
        new ComponentFolderConfig("root", editor, new ComponentFolderConfig("Data", enzymes, motifs))));
    ComponentsScreen screen = new ComponentsScreen();
    screen.setInstallerContext(new CommandLineContext());
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // 1: Editor, 2: Data, 3: Enzymes, 4: Motifs; 7 is not listed.
    assertTrue(screen.handleConsole(new Console(new ByteArrayInputStream("7\n1,3\n".getBytes()), new PrintStream(out))));

    assertTrue(editor.isSelected());
    assertTrue(enzymes.isSelected());
    assertFalse(motifs.isSelected());
    String printed = out.toString();
    assertTrue(printed.contains("      3: Enzymes"));
    assertEquals(2, printed.split("\\[3,4\\]", -1).length - 1, "asked twice, offering the current selection");
  }
}
