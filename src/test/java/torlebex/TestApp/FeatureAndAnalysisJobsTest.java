/*
 * Drives each job through the running program as a user would: a command goes to the main window,
 * and the dialog it shows is found and filled on the event thread. The result is then checked on
 * the render lists of the two strand renders, in the feature table and as leaves of the sequence
 * tree. Each test gets a newly opened window, held in frame, sr1 and sr2 by the setup. Checks that
 * read render lists first wait for a layout, because the layout thread rebuilds those lists. Modal
 * boxes are answered by futures registered with answer before the command that shows them is sent.
 */
package torlebex.TestApp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.answer;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.dialog;
import static torlebex.TestApp.Program.find;
import static torlebex.TestApp.Program.findAll;
import static torlebex.TestApp.Program.names;
import static torlebex.TestApp.Program.pick;
import static torlebex.TestApp.Program.pressCommand;
import static torlebex.TestApp.Program.render;
import static torlebex.TestApp.Program.row;
import static torlebex.TestApp.Program.select;
import static torlebex.TestApp.Program.showingWindow;
import static torlebex.TestApp.Program.waitFor;
import static torlebex.TestApp.Program.waitForLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.JoinFeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.EnzymeTable;
import torlebex.com.brirador.gui.FeatureTable;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.dialog.EnzymeChooserDialog;
import torlebex.gui.dialog.FeatureDetailDialog;
import torlebex.gui.dialog.FeatureNewDialog;
import torlebex.gui.dialog.JoinFeatureDialog;
import torlebex.gui.dialog.MotifChooserDialog;

/**
 * The feature and analysis jobs of a sequence window, each from its command to what the window
 * shows, on jobs/features.gb (120 bp: gene gA 10..40, misc_feature mX 50..60, CDS cB
 * join(5..20,70..80), promoter pC complement(100..110); EcoRI sites GAATTC at 3 and 65; one
 * E-box CATATG at 74). Needs a display (Xvfb).
 */
class FeatureAndAnalysisJobsTest {

    /**
     * The window opened for the current test; tableNames and treeLeaves read its feature panel and
     * tree.
     */
    private SequenceFrame frame;
    /**
     * The canvas's sequence render, on which every render lookup by name is done except pC's.
     */
    private SequenceRender sr1;
    /**
     * The render from getCSeqenceRender; pC, the complement promoter, is looked up here.
     */
    private SequenceRender sr2;

    /** Opens a fresh window on the test file, as File > Open does once a file is chosen. */
    @BeforeEach
    void openTheTestSequence() throws Exception {
        frame = Program.open("/jobs/features.gb");
        sr1 = canvas(frame).getSequenceRender();
        sr2 = canvas(frame).getCSeqenceRender();
        // Both renders must have laid out a feature before a test starts, or render() gives null
        // for names the test expects.
        waitForLayout(frame, () -> render(sr1, "gA") != null && render(sr2, "pC") != null);
    }

    @Test
    void newFeatureIsFilledFromTheSelectionAndDrawnInItsTypesShapeWithARowAndALeaf() throws Exception {
        // Types 22 and 30 into the toolbar fields and sends cmd.edit.selected, so the new-feature
        // dialog starts from that range.
        select(22, 30);
        Program.send("cmd.feature.new");
        FeatureNewDialog dialog = dialog(FeatureNewDialog.class);
        assertEquals(22, (int) Program.onEdt(() -> (Integer) dialog.getFeatureStart().getValue()));
        assertEquals(30, (int) Program.onEdt(() -> (Integer) dialog.getFeatureEnd().getValue()));

        Program.onEdt(() -> {
            // The name field is the first plain text field still empty; textField skips the
            // formatted start and end fields.
            textField(dialog, "").setText("newP");
            pick(find(dialog, JList.class), "promoter");
            pressCommand(dialog, "OK");
            return null;
        });
        // The new render exists only after the canvas has laid out again, so it is waited for
        // before being read.
        waitForLayout(frame, () -> render(sr1, "newP") != null);
        FeatureRender fr = Program.onEdt(() -> render(sr1, "newP"));
        Feature feature = fr.getBaseObject();
        assertEquals("promoter", feature.getType());
        assertEquals(22, feature.getStart(0));
        assertEquals(30, feature.getEnd(0));
        // Data/FeatureQualifier.xml: promoter is shape 12 (thin right arrow) in red.
        assertEquals(12, fr.getShapeStyle());
        // new Color(-65536) reads the int as ARGB 0xFFFF0000: opaque, red 255, green and blue 0.
        assertEquals(new Color(-65536), fr.getPaint());
        // A shape on the feature's start line means it is actually drawn, not only listed.
        assertTrue(Program.onEdt(() -> fr.getShapebyLine(fr.getStartline()) != null));
        assertTrue(Program.onEdt(() -> tableNames().contains("newP")));
        // Branch 0 of the tree holds the features.
        assertTrue(Program.onEdt(() -> treeLeaves(0).contains("newP")));
    }

    @Test
    void aFeatureJoinedWithOneThatDoesNotOverlapItBecomesOneFeatureDrawnWithBothSites() throws Exception {
        Program.onEdt(() -> {
            // Selecting gA through the feature dispatcher gives the join command a feature to
            // start from; without one the command only shows a notice.
            Program.main().getGuiAL().getFeatureDispatcher().showSelectFeature(render(sr1, "gA").getBaseObject());
            return null;
        });
        Program.send("cmd.feature.join");
        JoinFeatureDialog dialog = dialog(JoinFeatureDialog.class);
        JList list = find(dialog, JList.class);
        // cB overlaps gA (5..20), so only mX is offered.
        assertEquals("[mX]", Program.onEdt(() -> listNames(list).toString()));

        Program.onEdt(() -> {
            // The first and only entry, mX.
            pick(list, list.getModel().getElementAt(0));
            // The join dialog's name field starts out holding "New Join Feature".
            textField(dialog, "New Join Feature").setText("gJ");
            pressCommand(dialog, "OK");
            return null;
        });
        waitForLayout(frame, () -> render(sr1, "gJ") != null);
        JoinFeatureRender join = Program.onEdt(() -> (JoinFeatureRender) render(sr1, "gJ"));
        Feature joined = join.getBaseObject();
        // Sites keep position order: gA's 10..40 first, then mX's 50..60.
        assertEquals(2, joined.getSiteCount());
        assertEquals(10, joined.getStart(0));
        assertEquals(40, joined.getEnd(0));
        assertEquals(50, joined.getStart(1));
        assertEquals(60, joined.getEnd(1));
        // Drawn, the join is a thin line between the two sites, which are full shapes (style 6
        // on the forward strand) in the feature's colour.
        assertEquals(2, Program.onEdt(() -> join.getFeatureRenderList().size()));
        // Draws the join's start line into a 1000×400 image and counts pixels of the join's colour
        // in three columns: each site's centre, and the middle of the gap. With site1 at x=100,
        // width 60, and site2 at x=200, the gap column is (100+60+200)/2 = 180. That column is
        // measured within site1's vertical band.
        int[] painted = Program.onEdt(() -> {
            int line = join.getStartline();
            BufferedImage image = new BufferedImage(1000, 400, BufferedImage.TYPE_INT_RGB);
            join.draw(line, image.createGraphics());
            Rectangle site1 = ((FeatureRender) join.getFeatureRenderList().get(0)).getShapebyLine(line).getRectangle();
            Rectangle site2 = ((FeatureRender) join.getFeatureRenderList().get(1)).getShapebyLine(line).getRectangle();
            Color colour = (Color) join.getPaint();
            return new int[] { paintedHeight(image, (int) site1.getCenterX(), site1, colour),
                    paintedHeight(image, (site1.x + site1.width + site2.x) / 2, site1, colour),
                    paintedHeight(image, (int) site2.getCenterX(), site2, colour) };
        });
        // More than 8 matching pixels in a column means a filled shape.
        assertTrue(painted[0] > 8 && painted[2] > 8, "sites drawn: " + painted[0] + ", " + painted[2]);
        // One to three pixels in the gap column means a thin line, not a shape.
        assertTrue(painted[1] > 0 && painted[1] < 4, "thin line between: " + painted[1]);
        assertEquals(6, ((FeatureRender) join.getFeatureRenderList().get(0)).getShapeStyle());
        assertTrue(Program.onEdt(() -> tableNames().contains("gJ")));
    }

    @Test
    void theFeatureListShowsEveryFeatureAndSavingChangesTheChosenOne() throws Exception {
        // The list shows all four features in file order, pC included.
        Program.send("cmd.feature.list");
        FeatureDetailDialog dialog = dialog(FeatureDetailDialog.class);
        JList list = find(dialog, JList.class);
        assertEquals("[gA, mX, cB, pC]", Program.onEdt(() -> listNames(list).toString()));

        Program.onEdt(() -> {
            // Index 1 is mX.
            pick(list, list.getModel().getElementAt(1));
            return null;
        });
        // Choosing it shows it: its render is selected on the canvas.
        assertEquals("mX", Program.onEdt(() -> sr1.getSelectionContainer().getSelectedFeture().getBaseObject().getName()));

        Program.onEdt(() -> {
            // The name field holds the chosen feature's current name.
            textField(dialog, "mX").setText("mX2");
            find(dialog, JComboBox.class).setSelectedItem("exon");
            JTable notes = find(dialog, torlebex.gui.dialog.NoteTable.class);
            // Row 0, column 1 of the note table is the first note's value; the quotes are part of
            // the value.
            notes.setValueAt("\"changed\"", 0, 1);
            // SAVE writes the edits to the feature before OK closes the dialog.
            pressCommand(dialog, "SAVE");
            pressCommand(dialog, "OK");
            return null;
        });
        // Finding the render under mX2 shows the rename reached the canvas.
        Feature feature = Program.onEdt(() -> render(sr1, "mX2").getBaseObject());
        assertEquals("exon", feature.getType());
        assertEquals("\"changed\"", feature.getFeatureNotes().get(0).getValue());
        FeatureTable table = frame.getFeaturePanel().getFeatureTable();
        // The row is found by name in column 1; column 2 shows the type.
        assertEquals("exon", Program.onEdt(() -> table.getValueAt(tableNames().indexOf("mX2"), 2)));
    }

    @Test
    void deleteAsksFirstAndThenRemovesTheSelectedFeature() throws Exception {
        Program.onEdt(() -> {
            Program.main().getGuiAL().getFeatureDispatcher().showSelectFeature(render(sr1, "mX").getBaseObject());
            return null;
        });
        // Registered before sending, because the modal box runs inside the command on the event
        // thread and send would not return until it is answered.
        CompletableFuture<String> question = answer(JOptionPane.NO_OPTION);
        Program.send("cmd.feature.delete");
        // The question's message is the feature's name, a space, then the resource warning.
        assertEquals("mX " + MyResource.getString("sys.file.waring.delete"), question.get());
        // Answering No leaves mX in place.
        assertTrue(Program.onEdt(() -> tableNames().contains("mX")));

        Program.onEdt(() -> {
            // mX is selected again before the second delete.
            Program.main().getGuiAL().getFeatureDispatcher().showSelectFeature(render(sr1, "mX").getBaseObject());
            return null;
        });
        answer(JOptionPane.YES_OPTION);
        Program.send("cmd.feature.delete");
        // The table is waited for, as it may change only after the command returns.
        waitFor(() -> !tableNames().contains("mX"));
        assertFalse(Program.onEdt(() -> treeLeaves(0).contains("mX")));
        // pC does not appear in this list, only gA and cB.
        assertEquals("[gA, cB]", Program.onEdt(() -> names(sr1.getSequence().getFeatures()).toString()));
    }

    @Test
    void enzymeChooserFiltersAndEcoRIsCutSitesAreDrawnAndListedAtEachGAATTC() throws Exception {
        Program.send("cmd.analysis.enzymelist");
        EnzymeChooserDialog dialog = dialog(EnzymeChooserDialog.class);
        EnzymeTable table = dialog.getEnzymePanel().getEnzymeTable();
        // The enzyme library fills the table asynchronously.
        waitFor(() -> table.getRowCount() > 0);
        // The unfiltered row count, used to see that the filter has taken effect.
        int all = Program.onEdt(() -> table.getRowCount());

        // Cuts exactly twice, a six-base site, 5' overhang: of the library only EcoRI.
        Program.onEdt(() -> {
            // Controls are matched by screen order. The first sign and first value give the cut
            // count, the second sign and value the site length, and the third combo the overhang.
            List<JComboBox> signs = findAll(dialog, JComboBox.class);
            signs.get(0).setSelectedItem("=");
            signs.get(1).setSelectedItem("=");
            signs.get(2).setSelectedItem("5'-");
            List<JFormattedTextField> values = findAll(dialog, JFormattedTextField.class);
            values.get(0).setValue(2);
            values.get(1).setValue(6);
            pressCommand(dialog, "cmd.enzymechooserdialog.filter");
            return null;
        });
        // The filter has run once the table has fewer rows than before.
        waitFor(() -> table.getRowCount() < all);
        assertEquals(1, (int) Program.onEdt(() -> table.getRowCount()));
        assertEquals("EcoRI", Program.onEdt(() -> table.getValueAt(0, 0)));

        Program.onEdt(() -> {
            // Selects EcoRI, adds it to the chosen enzymes, then confirms.
            table.setRowSelectionInterval(0, 0);
            pressCommand(dialog, "cmd.enzymechooserdialog.add");
            pressCommand(dialog, "cmd.enzymechooserdialog.ok");
            return null;
        });
        // One render for each GAATTC, two in this sequence.
        waitForLayout(frame, () -> sr1.getExistEnzymeRenderList().size() == 2);
        assertEquals("[EcoRI]", Program.onEdt(() -> names(sr1.getSequence().getRestrictionEnzymes()).toString()));
        List<Integer> cuts = new ArrayList<Integer>();
        // Copied on the event thread, so the loop does not see the layout thread rebuild the list.
        for (Object o : Program.onEdt(() -> new ArrayList(sr1.getExistEnzymeRenderList()))) {
            FeatureRender cut = (FeatureRender) o;
            cuts.add(cut.getCutcodeindex());
            assertNotNull(Program.onEdt(() -> cut.getShapebyLine(cut.getStartline())));
        }
        // G^AATTC: the cut follows the G of each site (bases 3 and 65).
        java.util.Collections.sort(cuts);
        // Sorted, so the check does not depend on render order.
        assertEquals("[3, 65]", cuts.toString());
        JTable shown = frame.getEnzymeShowPanel().getEnzymeShowTable();
        assertEquals("EcoRI", Program.onEdt(() -> shown.getValueAt(0, 0)));
        // Column 2 holds the cut count, column 3 the cut positions.
        assertEquals(2, Program.onEdt(() -> shown.getValueAt(0, 2)));
        assertEquals("(3)(65)", Program.onEdt(() -> shown.getValueAt(0, 3)));
        // Enzyme leaves keep their full labels; treeLeaves trims only branch 0.
        assertEquals("[0▲Enzyme▲EcoRI▲Enzyme▲3, 0▲Enzyme▲EcoRI▲Enzyme▲65]", Program.onEdt(() -> treeLeaves(2).toString()));
    }

    @Test
    void chosenMotifsAreMarkedAndListedInTheTree() throws Exception {
        Program.send("cmd.decorate.motifdlgshow");
        MotifChooserDialog dialog = dialog(MotifChooserDialog.class);
        JTable table = find(dialog, JTable.class);
        waitFor(() -> table.getRowCount() > 0);
        // The row whose column 2 reads E-box.
        int ebox = Program.onEdt(() -> row(table, 2, "E-box"));
        // Column 6 of the E-box row must hold TRUE before the motif is chosen.
        assertEquals(Boolean.TRUE, Program.onEdt(() -> table.getValueAt(ebox, 6)));
        Program.onEdt(() -> {
            // Ticking column 0 chooses the motif.
            table.setValueAt(Boolean.TRUE, ebox, 0);
            pressCommand(dialog, "OK");
            return null;
        });
        // One subsequence render appears for the one CATATG.
        waitForLayout(frame, () -> sr1.getSubsequenceRenders().size() == 1);
        SubSequence motif = (SubSequence) sr1.getSequence().getSubsequences().get(0);
        assertEquals("E-box", motif.getName());
        assertEquals(74, motif.getStart());
        // The six bases from 74 count inclusively to 79.
        assertEquals(79, motif.getEnd());
        assertEquals("[0▲Motif▲E-box(74→79)]", Program.onEdt(() -> treeLeaves(1).toString()));
    }

    @Test
    void withoutASelectionOrAFilledNameANewFeatureIsRefused() throws Exception {
        // No select() beforehand, so there is no selection.
        Program.send("cmd.feature.new");
        FeatureNewDialog dialog = dialog(FeatureNewDialog.class);
        // No selection: the location comes as 0..0.
        assertEquals(0, (int) Program.onEdt(() -> (Integer) dialog.getFeatureStart().getValue()));
        Program.onEdt(() -> {
            pick(find(dialog, JList.class), "gene");
            return null;
        });
        // Registered before OK is pressed, since the warning is modal and would block the
        // event-thread call.
        CompletableFuture<String> warning = answer(JOptionPane.OK_OPTION);
        Program.onEdt(() -> pressCommand(dialog, "OK"));
        assertEquals(MyResource.getString("sys.warn.input"), warning.get());

        Program.onEdt(() -> {
            // A name is filled, but the location is still 0..0, so the dialog refuses again.
            textField(dialog, "").setText("x");
            return null;
        });
        warning = answer(JOptionPane.OK_OPTION);
        Program.onEdt(() -> pressCommand(dialog, "OK"));
        assertEquals(MyResource.getString("sys.warn.input"), warning.get());

        assertTrue(Program.onEdt(() -> dialog.isShowing()));
        // Still only the four features from the file.
        assertEquals(4, (int) Program.onEdt(() -> tableNames().size()));
        // Cancelling closes the dialog, so it does not stay open and block later tests.
        Program.onEdt(() -> pressCommand(dialog, "CANCEL"));
    }

    @Test
    void joinWithNothingSelectedOnlyAsksForASelection() throws Exception {
        CompletableFuture<String> notice = answer(JOptionPane.OK_OPTION);
        Program.send("cmd.feature.join");
        assertEquals(MyResource.getString("sys.notice.selected"), notice.get());
        // The notice alone shows; no join dialog follows.
        assertNull(Program.onEdt(() -> showingWindow(JoinFeatureDialog.class)));
    }

    // ---- helpers ----

    /** How many pixels of column x inside r have the colour. */
    private static int paintedHeight(BufferedImage image, int x, Rectangle r, Color colour) {
        // Only exact colour matches count; pixels shaded by antialiasing do not.
        int n = 0;
        for (int y = r.y; y < r.y + r.height; y++) {
            // In a TYPE_INT_RGB image, getRGB gives alpha FF, which matches the alpha of an opaque
            // Color's getRGB.
            if (image.getRGB(x, y) == colour.getRGB()) {
                n++;
            }
        }
        return n;
    }

    /**
     * Feature names are read from column 1 of the window's feature table, in row order.
     */
    private List<String> tableNames() {
        FeatureTable table = frame.getFeaturePanel().getFeatureTable();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(String.valueOf(table.getValueAt(i, 1)));
        }
        return names;
    }

    /** The leaves under tree branch n (0 features, 1 motifs, 2 enzymes), labels without index. */
    private List<String> treeLeaves(int n) {
        // The tree is the view of the scroll pane.
        JTree tree = (JTree) frame.getSeqTreePanel().getViewport().getView();
        List<String> leaves = new ArrayList<String>();
        // Leaves are collected at any depth below branch n.
        collectLeaves(((TreeNode) tree.getModel().getRoot()).getChildAt(n), leaves);
        List<String> labels = new ArrayList<String>();
        for (String leaf : leaves) {
            // Feature labels keep the part before the first "▲Feature▲"; labels in other branches
            // stay whole.
            labels.add(n == 0 ? leaf.split("▲Feature▲")[0] : leaf);
        }
        return labels;
    }

    /**
     * Depth-first in child order, so leaves come in the order the tree shows them.
     */
    private static void collectLeaves(TreeNode node, List<String> leaves) {
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            if (child.isLeaf()) {
                leaves.add(child.toString());
            } else {
                collectLeaves(child, leaves);
            }
        }
    }

    private static List<String> listNames(JList list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Each entry is cast to Feature; a list holding anything else throws
            // ClassCastException.
            names.add(((Feature) list.getModel().getElementAt(i)).getName());
        }
        return names;
    }

    private static JTextField textField(Container root, String text) {
        for (JTextField field : findAll(root, JTextField.class)) {
            // Formatted fields are skipped, so numeric fields holding the same text never match;
            // the first plain match is returned.
            if (!(field instanceof JFormattedTextField) && field.getText().equals(text)) {
                return field;
            }
        }
        // Fails the test at once rather than typing into the wrong field.
        throw new AssertionError("no text field holding '" + text + "'");
    }
}
