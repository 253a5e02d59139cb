/*
 * Builds the feature table, the enzyme tables and the popup menu button directly, without the main
 * program, and checks what they show and report. The table tests need no window. The popup test
 * packs the button into a visible frame and sends it synthetic mouse presses on the event thread.
 * The helpers build a one-site Feature and an enzyme row of six text cells with an optional cut
 * count.
 */
package torlebex.com.brirador.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.Data.Enzymes;
import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.Feature;

class PanelsTest {

    @Test
    void featureTableListsForwardFeaturesFirstAndComplementaryOnesOnTheForwardNumbering() {
        FeatureTable table = new FeaturePanel(new FeatureDispatcher(null)).getFeatureTable();
        table.setFeatures(List.of(feature("gene", 10, 20)));
        // Complementary sites are shown on the forward numbering of a 100-base sequence: position
        // p becomes 100 - p + 1, so 1..5 reads as (100←96).
        table.addComplementaryFeatures(List.of(feature("orf", 1, 5)), 100);
        assertEquals(2, table.getRowCount());
        // Column 1 holds the name and column 3 the range; the forward feature takes row 0.
        assertEquals("gene", table.getValueAt(0, 1));
        assertEquals("(10→20)", table.getValueAt(0, 3));
        assertEquals("(100←96)", table.getValueAt(1, 3));
    }

    @Test
    void enzymeTableCountsEnzymesWithAndWithoutSitesAndOnlyTheEditorEdits() {
        XmlDataTable data = new XmlDataTable(Enzymes.tabHead);
        data.addRow(row(data, "EcoRI", 2));
        data.addRow(row(data, "BamHI", 0));
        data.addRow(row(data, "HindIII", null)); // as read from the library: no Cuts
        EnzymeTable chooser = new EnzymePanel().getEnzymeTable();
        chooser.setEnzymeTable(data);
        // There are three enzymes in all, but only EcoRI (2 cuts) counts as having sites and only
        // BamHI (0 cuts) as having none; HindIII, with no cut value, is in neither count.
        assertEquals(3, chooser.getAllenzymecount());
        assertEquals(1, chooser.getHassiteenzymecount());
        assertEquals(1, chooser.getNositeenzymecount());
        assertFalse(chooser.isCellEditable(0, 0));

        // EnzymeTable(true) is the editable variant: it has six columns and editable cells, and
        // keeps rows in the order added, so HindIII is row 2.
        EnzymeTable editor = new EnzymeTable(true);
        editor.setEnzymeTable(data);
        assertEquals(6, editor.getColumnCount());
        assertTrue(editor.isCellEditable(0, 0));
        assertEquals("HindIII", editor.getValueAt(2, 0));
    }

    /** Needs a display (Xvfb). */
    @Test
    void popupButtonAnswersOnlyClicksOnItsMainPartAndPicks() throws Exception {
        PopupMenuButton button = new PopupMenuButton(new ToolFactory().createColorIcon(java.awt.Color.RED));
        ArrayList<JButton> items = new ArrayList<JButton>();
        items.add(new JButton("x"));
        button.addItem(items, 1, 1, "title");
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(button);
            frame.pack();
            frame.setVisible(true);
            press(button, button.getWidth() - 2); // arrow part: only opens the popup
        });
        // HasResponder is false after the arrow press alone, true after popDown, and stays true
        // when the main part is pressed later.
        assertFalse(button.HasResponder());
        SwingUtilities.invokeAndWait(button::popDown); // a pick from the popup
        assertTrue(button.HasResponder());
        SwingUtilities.invokeAndWait(() -> {
            press(button, button.getWidth() - 2);
            press(button, 2); // main part
            frame.dispose();
        });
        assertTrue(button.HasResponder());
    }

    private static void press(JButton button, int x) {
        // A synthetic left-button press at x and y = 5, dispatched straight to the button; callers
        // run it on the event thread.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
    }

    private static Feature feature(String name, int start, int end) {
        Feature feature = new Feature();
        feature.setName(name);
        feature.addSite(start, end);
        return feature;
    }

    private static XmlDataRow row(XmlDataTable table, String name, Integer cuts) {
        XmlDataRow row = new XmlDataRow(table);
        // Six text cells, the name twice and four fixed texts; the cut count, when given, becomes
        // a seventh value.
        for (String value : new String[] { name, name, "GAATTC", "G^AATTC", "CTTAA^G", "5'-" }) {
            row.add(value);
        }
        if (cuts != null) {
            row.add(cuts);
        }
        return row;
    }
}
