package torlebex.TestApp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.onEdt;


import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

/**
 * The program from behind the trial check (which calls 又有引力 when it passes): the main window,
 * and commands sent through its GuiActionListener. Needs a display (Xvfb).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ProgramStartTest {

    private TorlebexMainFrame smf;

    @BeforeAll
    void start() {
        // Started once for the class, so later tests see what earlier ones left, such as extra
        // entries in the Window menu.
        smf = Program.main();
    }

    @Test
    void startOpensTheMainWindowWithItsEightMenus() throws Exception {
        assertNotNull(smf);
        assertTrue(onEdt(() -> smf.isShowing()));
        String[] menus = { "file", "edit", "decorate", "feature", "analysis", "window", "language", "help" };
        JMenuBar bar = onEdt(() -> smf.getJMenuBar());
        assertEquals(menus.length, bar.getMenuCount());
        for (int i = 0; i < menus.length; i++) {
            assertEquals(MyResource.getString("menu." + menus[i] + ".label"), bar.getMenu(i).getText());
        }
    }

    @Test
    void newSequenceWindowsAreListedInTheWindowMenuWhichBringsThemForward() throws Exception {
        // Index 5 is "window" in the menu order the first test checks.
        JMenu window = onEdt(() -> smf.getJMenuBar().getMenu(5));
        int before = onEdt(() -> window.getItemCount());
        SequenceFrame first = newSequence();
        SequenceFrame second = newSequence();
        assertEquals(before + 2, (int) onEdt(() -> window.getItemCount()));
        // An entry reads "position:title" with the position counted from 1, so item index before
        // shows before + 1.
        assertEquals((before + 1) + ":" + first.getTitle(), onEdt(() -> window.getItem(before).getText()));
        // The newest sequence window is the selected one.
        assertSame(second, onEdt(() -> smf.getDesktop().getSelectedFrame()));

        // cmd.window.selected: the first window comes to the front.
        onEdt(() -> { window.getItem(before).doClick(); return null; });
        assertSame(first, onEdt(() -> smf.getDesktop().getSelectedFrame()));
        assertTrue(first.isSelected());

        // Closing the first window (it has no molecule, so nothing is asked) drops its entry and
        // renumbers the second one.
        onEdt(() -> { first.dispose(); return null; });
        assertEquals(before + 1, (int) onEdt(() -> window.getItemCount()));
        assertEquals((before + 1) + ":" + second.getTitle(), onEdt(() -> window.getItem(before).getText()));
    }

    /**
     * Takes the window that Program.frame() gives once the command has run.
     */
    private SequenceFrame newSequence() throws Exception {
        Program.send("cmd.sequence.new");
        return Program.frame();
    }
}
