/*
 * Drives the analysis commands of the running program end to end. Each test writes a FASTA file
 * into a temporary directory and opens it as a sequence window. It then sends command strings
 * through Program, fills the dialogs on the event thread and reads the forward and complementary
 * SequenceRender to see what was added or removed. Confirmation prompts are answered ahead of the
 * command with answer(). Table rows and layout are polled with waitFor or waitForLayout, because
 * searches and drawing can finish after the command returns. The codon table setting is put back
 * in finally blocks so later tests start from the standard table.
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.answer;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.dialog;
import static torlebex.TestApp.Program.find;
import static torlebex.TestApp.Program.findAll;
import static torlebex.TestApp.Program.pressCommand;
import static torlebex.TestApp.Program.select;
import static torlebex.TestApp.Program.waitFor;
import static torlebex.TestApp.Program.waitForLayout;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import torlebex.TestApp.Program;
import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.dialog.FindOpenReadFrameDialog;
import torlebex.gui.dialog.ProgressDialog;
import torlebex.gui.dialog.FindSubSequenceDialog;
import torlebex.gui.dialog.MatchSubSequenceDialog;

/**
 * The analysis jobs of a sequence window from the started program: find and match subsequences,
 * find ORFs, translate, codon table setup, and removing what they add. Commands go through the
 * main window's GuiActionListener; the dialogs are driven through their own fields and buttons.
 */
@Timeout(30)
class AnalysisJobsTest {

	/** ORF ATG GCC AAA TTT GGG TAA at 3..20; the reverse complement of ATGAAACCCGGGTTTTGA at 23..40. */
	private static final String ORFS = "CCATGGCCAAATTTGGGTAACCTCAAAACCCGGGTTTCATGG";
	/** GACC at 3..6, GAGC at 32..35; on the complementary strand GACC at 15..18 and GACA at 23..26. */
	private static final String HITS = "AAGACCTTTTTTTTGGTCTTTTGGTGTTTTTGAGCTT";

	/**
	 * JUnit supplies a fresh directory for each test, and open() writes that test's FASTA file
	 * into it.
	 */
	@TempDir
	Path dir;

	@Test
	void findOrfsOnBothStrandsAddsTickedRowsAsTranslatedFeatures() throws Exception {
		// ORFS is 42 bases; the extra A makes 43, the length the later stop-to-stop check on the
		// lower strand relies on.
		SequenceFrame frame = open("orfs", ORFS + "A");
		Program.send("cmd.analysis.findorf");
		FindOpenReadFrameDialog dlg = dialog(FindOpenReadFrameDialog.class);
		Program.onEdt(() -> {
			// A minimum of 18 bases lets exactly the two six-codon ORFs through, as the two-row
			// wait below confirms.
			findAll(dlg, JFormattedTextField.class).get(0).setValue(18); // minimum length
			check(dlg, "findopenreadframe.dialog.showcomplementary").setSelected(true);
			pressCommand(dlg, "FIND"); // the search runs behind a progress dialog
			return null;
		});
		JTable table = find(dlg, JTable.class);
		// The table is filled from the search's own thread, so its row count is polled. Column 3
		// holds the span, with → for the forward strand and ← for the lower one, and column 4
		// holds the length.
		waitFor(() -> table.getRowCount() == 2);
		assertEquals("3\u219220", cell(table, 0, 3));
		assertEquals("21\u21904", cell(table, 1, 3));
		assertEquals(18, cell(table, 1, 4));
		// Without the start codon each frame reads from stop to stop; the lower strand's frames
		// begin at the far end of the sequence (43 bp, not a whole number of codons).
		Program.onEdt(() -> {
			check(dlg, "findopenreadframe.dialog.startatg").setSelected(false);
			pressCommand(dlg, "FIND");
			return null;
		});
		// Without the start-codon rule, the lower-strand frame runs from 21 back to 1. That is 21
		// bases instead of 18.
		waitFor(() -> "21\u21901".equals(cell(table, 1, 3)));
		assertEquals(21, cell(table, 1, 4));

		Program.onEdt(() -> {
			for (int row = 0; row < 2; row++) {
				// Both tick columns are set for each row, which is what makes OK add the row as a
				// feature with its translation.
				table.getModel().setValueAt(true, row, 1);
				table.getModel().setValueAt(true, row, 2);
			}
			pressCommand(dlg, "OK");
			return null;
		});
		SequenceRender sr = canvas(frame).getSequenceRender();
		SequenceRender src = canvas(frame).getCSeqenceRender();
		Feature orf = (Feature) sr.getSequence().getFeatures().get(0);
		// The forward ORF becomes a feature at 3..20 on the forward render. The lower one lands at
		// 23..43 on the complementary render, where its frame is -1 against 1 forward.
		assertArrayEquals(new int[] { 3, 20 }, new int[] { orf.getStart(0), orf.getEnd(0) });
		Feature orfC = (Feature) src.getSequence().getFeatures().get(0);
		assertArrayEquals(new int[] { 23, 43 }, new int[] { orfC.getStart(0), orfC.getEnd(0) });
		assertEquals(1, sr.getTranslationFeature().get(orf).framenum);
		assertEquals(-1, src.getTranslationFeature().get(orfC).framenum);
		// M A K F G * are laid out under the forward ORF
		waitForLayout(frame, () -> labels(sr, orf).size() == 6);
		// in a colour that shows on the ORF's fill
		assertNotEquals(shape(sr, orf).getPaint(), sr.getTranslationFeature().get(orf).c);
	}

	@Test
	void translatingTheSelectionInFrameOneGivesMetAla() throws Exception {
		SequenceFrame frame = open("translate", ORFS);
		// Selecting 3..20 yields a fragment stored as 2..20. These are the bounds String.substring
		// takes for the 18 selected bases, which the local translate() then reads codon by codon.
		select(3, 20);
		Program.send("cmd.analysis.translateselected1");
		SequenceRender sr = canvas(frame).getSequenceRender();
		assertEquals(1, sr.getTranslationFragmentList().size());
		TranslationFragment tf = sr.getTranslationFragmentList().get(0);
		assertEquals(2, tf.start);
		assertEquals(20, tf.end);
		assertEquals(1, tf.framenum);
		assertEquals("MAKFG*", translate(tf, ORFS.substring(2, 20)));

		// Remove all translations, after the user agrees.
		answer(JOptionPane.YES_OPTION);
		// Once confirmed, every fragment is removed and the list is left empty.
		Program.send("cmd.analysis.deleteremovetranslate");
		assertEquals(0, sr.getTranslationFragmentList().size());
	}

	@Test
	void codonTableSetupChangesTheTableAndTheLetterCode() throws Exception {
		SequenceFrame frame = open("codons", ORFS);
		// Switches to the vertebrate mitochondrial table with three-letter names. The finally
		// block below restores the standard table with letters.
		setTranslate("Vertebrate Mitochondrial Code", true);
		try {
			assertTrue(canvas(frame).Isthreecode());
			// 23..40 is the lower-strand ORF, so translateselected_1 puts a frame -1 fragment on
			// the complementary render.
			select(23, 40);
			Program.send("cmd.analysis.translateselected_1");
			TranslationFragment tf = canvas(frame).getCSeqenceRender().getTranslationFragmentList().get(0);
			assertEquals(-1, tf.framenum);
			assertEquals("Vertebrate Mitochondrial Code", tf.codonTableName);
			// TGA reads Trp in this table; the complementary table holds the codons read backwards
			assertEquals("Trp", tf.codonTable.get("agt"));
			assertEquals("Met", tf.codonTable.get("gta"));
		} finally {
			setTranslate("Standard Code", false);
		}
	}

	@Test
	void translatedFeatureFrameTwoThenItsTranslationIsDeleted() throws Exception {
		SequenceFrame frame = open("feature", ORFS);
		SequenceRender sr = canvas(frame).getSequenceRender();
		Feature f = new Feature();
		f.setName("f");
		f.setType("CDS");
		f.setStart(3);
		f.setEnd(20);
		// as the new-feature dialog's OK adds it
		Program.onEdt(() -> {
			Program.main().getGuiAL().getFeatureDispatcher().addNewFeature(f, false);
			return null;
		});
		// The feature's shape exists only after the next layout, so the test waits for it before
		// clicking.
		waitForLayout(frame, () -> shape(sr, f) != null);
		// Clicking the shape selects the feature. The feature translation commands below act only
		// on a selected feature, so selection is awaited first.
		click(frame, shape(sr, f));
		waitFor(() -> sr.getSelectionContainer().HasSelectedFeature());
		Program.send("cmd.analysis.translateselectedfeature2");
		FeatureTranslationSet fts = sr.getTranslationFeature().get(f);
		assertEquals(2, fts.framenum);
		waitForLayout(frame, () -> labels(sr, f).size() == 5); // TGG CCA AAT TTG GGT: W P N L G
		// Three-letter names (Trp Pro ...) take the letters' place, and the letters come back.
		int letter = labels(sr, f).get(0);
		setTranslate("Standard Code", true);
		try {
			waitForLayout(frame, () -> labels(sr, f).get(0) > letter);
		} finally {
			setTranslate("Standard Code", false);
		}
		waitForLayout(frame, () -> labels(sr, f).get(0) == letter);

		// The feature is selected again before its translation is deleted.
		click(frame, shape(sr, f));
		waitFor(() -> sr.getSelectionContainer().HasSelectedFeature());
		Program.send("cmd.analysis.deletefeaturetranslate");
		assertTrue(sr.getTranslationFeature().isEmpty());
	}

	@Test
	void matchWithOneMismatchOnTheComplementaryStrandIsMarkedThenRemoved() throws Exception {
		SequenceFrame frame = open("match", HITS);
		Program.send("cmd.analysis.matchsubsequence");
		MatchSubSequenceDialog dlg = dialog(MatchSubSequenceDialog.class);
		// Searches the whole 37-base sequence for GACC, allowing one mismatch, on both strands.
		JTable table = search(dlg, "GACC", 1, 37, 1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getValueAt(i, 2) + " " + table.getValueAt(i, 3));
		// Lower-strand hits are counted from the far end, 38 minus each bound. GACC at 15..18
		// shows as 23←20 with no mismatch, and GACA at 23..26 as 15←12 with one.
		assertEquals(List.of("3\u21926 0", "32\u219235 1", "23\u219020 0", "15\u219012 1"), rows);

		Program.onEdt(() -> {
			// Only row 3, the one-mismatch lower-strand hit, is ticked.
			table.setValueAt(true, 3, 1);
			pressCommand(dlg, "OK");
			return null;
		});
		SequenceRender src = canvas(frame).getCSeqenceRender();
		SubSequence mark = (SubSequence) src.getSequence().getSubsequences().get(0);
		assertEquals(23, mark.getStart(0));
		assertEquals(26, mark.getEnd(0));
		assertEquals("CCAG", mark.getSequence());
		// The mark keeps the query reversed, CCAG, and one flag per base: 1 where it pairs, 0 at
		// the single mismatch.
		assertArrayEquals(new int[] { 1, 1, 1, 0 }, mark.getMatch());

		// The selected mark is deleted, after the user agrees.
		waitForLayout(frame, () -> src.getSubSequenceHeightByLine(1) > 0);
		click(frame, ((FeatureRender) src.getSubsequenceRenders().get(0)).getShapebyLine(1));
		waitFor(() -> src.getSelectionContainer().HasSelectedFeature());
		answer(JOptionPane.YES_OPTION);
		Program.send("cmd.analysis.deleteselectedsubsequence");
		assertTrue(src.getSequence().getSubsequences().isEmpty());
		waitForLayout(frame, () -> src.getSubSequenceHeightByLine(1) == 0); // no longer drawn
	}

	@Test
	void matchLetsTheQueryHangOverTheRangeEndAndMarksThePairedBases() throws Exception {
		SequenceFrame frame = open("overhang", HITS);
		Program.send("cmd.analysis.matchsubsequence");
		MatchSubSequenceDialog dlg = dialog(MatchSubSequenceDialog.class);
		// GGTC on 1..5 pairs only on the complementary strand: CTG (3..5) with one letter over
		JTable table = search(dlg, "GGTC", 1, 5, 1);
		assertEquals(1, table.getRowCount());
		// 35←33 in far-end numbering is 3..5 (38 minus each bound). The letter hanging over the
		// range end is counted as the one mismatch, while the three bases inside are all marked as
		// paired.
		assertEquals("35\u219033", table.getValueAt(0, 2));
		assertEquals(1, table.getValueAt(0, 3));
		Program.onEdt(() -> {
			table.setValueAt(true, 0, 1);
			pressCommand(dlg, "OK");
			return null;
		});
		SubSequence mark = (SubSequence) canvas(frame).getCSeqenceRender().getSequence().getSubsequences().get(0);
		assertArrayEquals(new int[] { 3, 5 }, new int[] { mark.getStart(0), mark.getEnd(0) });
		assertArrayEquals(new int[] { 1, 1, 1 }, mark.getMatch());
	}

	@Test
	void findMarksHitsOnBothStrandsAndRemoveAllClearsThem() throws Exception {
		SequenceFrame frame = open("find", HITS);
		Program.send("cmd.analysis.searchsubsequence");
		FindSubSequenceDialog dlg = dialog(FindSubSequenceDialog.class);
		// With no mismatches allowed, only the two exact GACC hits remain, one on each strand.
		JTable table = search(dlg, "GACC", 1, 37, 0);
		assertEquals(2, table.getRowCount());
		assertEquals("3\u21926", table.getValueAt(0, 2));
		assertEquals("23\u219020", table.getValueAt(1, 2));
		Program.onEdt(() -> {
			table.setValueAt(true, 0, 1);
			table.setValueAt(true, 1, 1);
			pressCommand(dlg, "OK");
			return null;
		});
		SequenceRender sr = canvas(frame).getSequenceRender();
		SequenceRender src = canvas(frame).getCSeqenceRender();
		// Each ticked row lands on the strand it was found on, giving one mark on each render.
		assertEquals(1, sr.getSequence().getSubsequences().size());
		assertEquals(1, src.getSequence().getSubsequences().size());

		answer(JOptionPane.YES_OPTION);
		Program.send("cmd.analysis.removeallsubsequence");
		assertTrue(sr.getSequence().getSubsequences().isEmpty());
		assertTrue(src.getSequence().getSubsequences().isEmpty());
	}

	@Test
	void aQueryLongerThanTheRangeOrEmptyFindsNothing() throws Exception {
		open("long", HITS);
		Program.send("cmd.analysis.matchsubsequence");
		MatchSubSequenceDialog dlg = dialog(MatchSubSequenceDialog.class);
		// A query one base longer than the 37-base sequence, and an empty query, both leave the
		// table empty.
		assertEquals(0, search(dlg, HITS + "A", 1, 37, 0).getRowCount());
		assertEquals(0, search(dlg, "", 1, 37, 0).getRowCount());
		Program.onEdt(() -> { dlg.dispose(); return null; });
	}

	@Test
	void aRangeOutsideTheSequenceOrBackwardsIsRefused() throws Exception {
		open("range", HITS);
		Program.send("cmd.analysis.searchsubsequence");
		FindSubSequenceDialog dlg = dialog(FindSubSequenceDialog.class);
		// The reply is armed before each search because a refused range brings up a message. 38
		// lies past the 37-base end, and 30..10 runs backwards.
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		search(dlg, "GACC", 1, 38, 0);
		assertEquals(MyResource.getString("sys.input.outrange"), message.get(10, TimeUnit.SECONDS));
		message = answer(JOptionPane.OK_OPTION);
		search(dlg, "GACC", 30, 10, 0);
		assertEquals(MyResource.getString("sys.input.outrange"), message.get(10, TimeUnit.SECONDS));
		Program.onEdt(() -> { dlg.dispose(); return null; });

		Program.send("cmd.analysis.matchsubsequence");
		MatchSubSequenceDialog match = dialog(MatchSubSequenceDialog.class);
		message = answer(JOptionPane.OK_OPTION);
		search(match, "GACC", 30, 10, 0);
		assertEquals(MyResource.getString("sys.input.outrange"), message.get(10, TimeUnit.SECONDS));
		Program.onEdt(() -> { match.dispose(); return null; });
	}

	@Test
	void anOrfLengthBelowOneCodonOrABackwardsRangeIsRefusedAndTheProgressCloses() throws Exception {
		open("short", ORFS);
		Program.send("cmd.analysis.findorf");
		FindOpenReadFrameDialog dlg = dialog(FindOpenReadFrameDialog.class);
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		Program.onEdt(() -> {
			// A minimum length of 2 is below one codon. It is refused with the out-of-range
			// message, no rows are found, and the progress flag must still drop back to false.
			findAll(dlg, JFormattedTextField.class).get(0).setValue(2); // minimum length
			pressCommand(dlg, "FIND");
			return null;
		});
		assertEquals(MyResource.getString("sys.input.outrange"), message.get(10, TimeUnit.SECONDS));
		assertEquals(0, find(dlg, JTable.class).getRowCount());
		waitFor(() -> !ProgressDialog.progressIsRun);

		CompletableFuture<String> backwards = answer(JOptionPane.OK_OPTION);
		Program.onEdt(() -> {
			List<JFormattedTextField> f = findAll(dlg, JFormattedTextField.class);
			// Length 3 passes, so only the start 30 lying after the end 10 is refused.
			f.get(0).setValue(3);
			f.get(1).setValue(30); // start
			f.get(2).setValue(10); // end
			pressCommand(dlg, "FIND");
			return null;
		});
		assertEquals(MyResource.getString("sys.input.outrange"), backwards.get(10, TimeUnit.SECONDS));
		waitFor(() -> !ProgressDialog.progressIsRun);
		Program.onEdt(() -> { dlg.dispose(); return null; });
	}

	@Test
	void withoutASelectionNothingIsTranslated() throws Exception {
		SequenceFrame frame = open("noselection", ORFS);
		Program.send("cmd.analysis.translateselected1");
		Program.send("cmd.analysis.translateselectedfeature1");
		assertTrue(canvas(frame).getSequenceRender().getTranslationFragmentList().isEmpty());
		assertTrue(canvas(frame).getSequenceRender().getTranslationFeature().isEmpty());
	}

	@Test
	void aWindowWithoutASequenceIsWarned() throws Exception {
		Program.send("cmd.sequence.new");
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		// A newly created window holds no molecule, so findorf shows the no-molecule warning.
		Program.send("cmd.analysis.findorf");
		assertEquals(MyResource.getString("sys.nomolecule"), message.get(10, TimeUnit.SECONDS));
		// The empty window just created is closed so it does not stay open for later tests.
		Program.onEdt(() -> { Program.frame().dispose(); return null; });
	}

	// ---- the user's steps

	private SequenceFrame open(String name, String bases) throws Exception {
		// Writes a one-record FASTA file named after the test and reads it through the program,
		// which returns the opened window.
		File file = Files.writeString(dir.resolve(name + ".fasta"), ">" + name + "\n" + bases + "\n").toFile();
		SequenceFrame frame = Program.read(file);
		// as the progress dialog keeps the user from acting before the first layout has ended
		waitForLayout(frame, () -> canvas(frame).getSequenceRender().getString().length() > 0);
		return frame;
	}

	/** Fills the find/match dialog and presses its find button; returns the result table. */
	private static JTable search(JDialog dlg, String query, int start, int end, int mismatches) throws Exception {
		return Program.onEdt(() -> {
			find(dlg, JTextArea.class).setText(query);
			// The formatted fields are taken in order: range start, range end, mismatches. The
			// lower-strand box is ticked on every search.
			List<JFormattedTextField> f = findAll(dlg, JFormattedTextField.class);
			f.get(0).setValue(start);
			f.get(1).setValue(end);
			f.get(2).setValue(mismatches);
			check(dlg, "findopenreadframe.dialog.showcomplementary").setSelected(true);
			pressCommand(dlg, "FIND");
			return find(dlg, JTable.class);
		});
	}

	/** Codon table setup: the modal dialog is answered with a table, a letter code and OK. */
	private static void setTranslate(String table, boolean threeLetters) throws Exception {
		// The setup dialog is modal and holds send() until it closes. So a helper thread waits for
		// the dialog holding a combo box and answers it on the event thread while send() is still
		// running.
		Thread user = new Thread(() -> {
			try {
				JDialog d = Program.dialogHolding(JComboBox.class);
				SwingUtilities.invokeLater(() -> {
					find(d, JComboBox.class).setSelectedItem(table);
					findAll(d, JRadioButton.class).get(threeLetters ? 1 : 0).setSelected(true);
					pressCommand(d, "OK");
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		user.start();
		Program.send("cmd.analysis.settranslate");
		// Waits at most ten seconds for the helper thread.
		user.join(10000);
	}

	/** Presses the left button on a drawn shape of the canvas. */
	private static void click(SequenceFrame frame, BioRender shape) throws Exception {
		SeqDrawCanvas c = canvas(frame);
		Point p = Program.onEdt(() -> {
			Rectangle r = shape.getRectangle();
			// Aims two pixels above the shape's bottom, centred across it. The canvas scroll value
			// is subtracted to turn drawing coordinates into view coordinates.
			return new Point(r.x + r.width / 2, r.y + r.height - 2 - c.getScrollvalue());
		});
		// A press and a release at the same point with click count 1 make up the click.
		CanvasJobsTest.mouse(c, MouseEvent.MOUSE_PRESSED, p, 1);
		CanvasJobsTest.mouse(c, MouseEvent.MOUSE_RELEASED, p, 1);
	}

	// ---- looking at the window

	private static BioRender shape(SequenceRender sr, Feature f) {
		// Finds the render built for f by identity and returns the shape on its first line; null
		// until layout has made one.
		for (FeatureRender fr : sr.getExsitFeatureRenderList())
			if (fr.getBaseObject() == f)
				return fr.getShapebyLine(fr.getStartline());
		return null;
	}

	/** The widths of the translation labels laid out on the feature's first line. */
	private static List<Integer> labels(SequenceRender sr, Feature f) {
		List<Integer> widths = new ArrayList<Integer>();
		// Only RectangleText entries count; other shapes on the line are skipped. Widths let tests
		// tell single letters from three-letter names.
		for (FeatureRender fr : sr.getExsitFeatureRenderList())
			if (fr.getBaseObject() == f && fr.getShapeListByLine(fr.getStartline()) != null)
				for (Object o : fr.getShapeListByLine(fr.getStartline()))
					if (o instanceof RectangleText)
						widths.add(((RectangleText) o).getDimesion().width);
		return widths;
	}

	private static String translate(TranslationFragment tf, String bases) {
		StringBuilder protein = new StringBuilder();
		// Reads whole codons only, leaving out one or two trailing bases. Lookups use lower-case
		// codons, the form the codon table is keyed by.
		for (int i = 0; i + 3 <= bases.length(); i += 3)
			protein.append(tf.codonTable.get(bases.substring(i, i + 3).toLowerCase()));
		return protein.toString();
	}

	/** A cell read through the model, which the search replaces from its own thread. */
	private static Object cell(JTable table, int row, int column) {
		return table.getModel().getValueAt(row, column);
	}

	/**
	 * Matches a check box by its localised label, so the lookup follows the current language. The
	 * AssertionError names the key when none matches.
	 */
	private static JCheckBox check(Container c, String key) {
		for (JCheckBox b : findAll(c, JCheckBox.class))
			if (b.getText().equals(MyResource.getString(key)))
				return b;
		throw new AssertionError(key);
	}
}
