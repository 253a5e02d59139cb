/*
 * Drives the Edit menu's commands by name through Program.send on a fresh copy of edit.gb, or on a
 * new window, then checks the results. Depending on the test, it checks both strands in the canvas
 * renders and in the DNA molecule, the feature table's row count, the clipboard, or the molecule
 * and tree names. Each command that asks a question is preceded by Program.answer(YES_OPTION).
 * Dialogs that need typing are handled by a thread from type(), which is started before the
 * command and joined after it. Positions given to select are 1-based and inclusive, so select(2,
 * 5) covers ORIGINAL.substring(1, 5).
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.find;
import static torlebex.TestApp.Program.inDialog;
import static torlebex.TestApp.Program.press;
import static torlebex.TestApp.Program.select;
import static torlebex.TestApp.Program.settle;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import torlebex.TestApp.Program;
import torlebex.com.brirador.control.TextTransfer;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.dialog.InsertSequenceDialog;
import torlebex.gui.dialog.ReNameDlg;

/**
 * The Edit menu's sequence jobs on a sequence opened from a small GenBank file (30 bp, a forward
 * gene at 4..9 and a complementary feature at 20..25), through the main window's
 * GuiActionListener. The questions the program asks are answered Yes.
 */
class EditJobsTest {

	/**
	 * Thirty bases; throughout, ORIGINAL.substring(a, b) stands for bases a+1..b in the program's
	 * 1-based numbering, e.g. substring(1, 5) is bases 2..5.
	 */
	static final String ORIGINAL = "ATGAAACCCGGGTTTTAAACCCGGGTTTAA";

	/**
	 * The program is started once for the whole class; each test then opens or creates the
	 * sequence it works on.
	 */
	@BeforeAll
	static void start() {
		Program.main();
	}

	@Test
	void cutThenUndoGivesTheSequenceBackAndRedoCutsAgain() throws Exception {
		SequenceFrame frame = open();
		// Bases 2..5 are TGAA, which the clipboard must then hold; what remains is base 1 followed
		// by bases 6..30, 26 bases in all.
		select(2, 5);
		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.cut");
		assertEquals("TGAA", new TextTransfer().getClipboardContents());
		assertStrands(frame, "A" + ORIGINAL.substring(5));
		// The forward gene at 4..9 overlaps the cut and is lost; the complementary one stays.
		assertEquals(1, rows(frame));

		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.undo");
		// Undo brings back both the bases and the forward gene, so the table has two rows again.
		assertStrands(frame, ORIGINAL);
		assertEquals(2, rows(frame));

		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.redo");
		assertStrands(frame, "A" + ORIGINAL.substring(5));
		assertEquals(1, rows(frame));
	}

	@Test
	void pasteInsertsTheBasesOnOneStrandAndTheirComplementOnTheOther() throws Exception {
		SequenceFrame frame = open();
		select(1, 3);
		Program.send("cmd.edit.copy");
		assertEquals("ATG", new TextTransfer().getClipboardContents());

		// The pasted bases replace the selected base 12.
		select(12, 12);
		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.paste");
		// Base 12 (index 11) gives way to ATG, so the strand grows from 30 to 32 bases; both
		// features lie outside base 12 and keep their rows.
		String pasted = ORIGINAL.substring(0, 11) + "ATG" + ORIGINAL.substring(12);
		assertStrands(frame, pasted);
		assertEquals(2, rows(frame));

		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.undo");
		assertStrands(frame, ORIGINAL);
	}

	@Test
	void pasteOverBasesDraggedRightToLeftReplacesThem() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		// The clipboard is set on the event thread, so no select or copy is needed before the
		// drag.
		Program.onEdt(() -> { new TextTransfer().setClipboardContents("GG"); return null; });
		// bases 11 and 12, dragged from the right
		CanvasJobsTest.drag(canvas(frame), CanvasJobsTest.base(sr1, 12), CanvasJobsTest.base(sr1, 10));
		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.paste");
		// base(sr, n) is the point just after base n, as the insert test's comment has it, so
		// dragging from 12 back to 10 covers bases 11 and 12, ORIGINAL indices 10 and 11.
		assertStrands(frame, ORIGINAL.substring(0, 10) + "GG" + ORIGINAL.substring(12));
	}

	@Test
	void deleteRemovesTheSelectedBasesFromBothStrands() throws Exception {
		SequenceFrame frame = open();
		// Bases 26..30 are the last five; both features end by base 25, so both rows stay.
		select(26, 30);
		Program.answer(JOptionPane.YES_OPTION);
		Program.send("cmd.edit.delete");
		assertStrands(frame, ORIGINAL.substring(0, 25));
		assertEquals(2, rows(frame));
	}

	@Test
	void insertSequenceInsertsTheTypedBasesAtTheCaret() throws Exception {
		SequenceFrame frame = open();
		// the caret just after base 4, the gene's first base
		Point afterBase4 = CanvasJobsTest.base(canvas(frame).getSequenceRender(), 4);
		// Dragging from a point to itself places the caret without selecting a base, so the insert
		// below replaces nothing.
		CanvasJobsTest.drag(canvas(frame), afterBase4, afterBase4);
		// The typing thread is started before the command because the dialog opens while the
		// command runs; join waits for that thread before the strands are checked.
		Thread typing = type(InsertSequenceDialog.class, JTextArea.class, "gg");
		Program.send("cmd.edit.insertsequence");
		typing.join();
		// The typed lower-case gg arrives as upper-case GG after base 4, making 32 bases.
		assertStrands(frame, ORIGINAL.substring(0, 4) + "GG" + ORIGINAL.substring(4));
		// The gene now lies across the inserted bases and is dropped; the feature after them moves.
		DNA dna = (DNA) frame.getMolecule();
		assertTrue(dna.getSequence().getFeatures().isEmpty());
		// The complementary feature's start moves from 20 to 22, shifted by the two inserted
		// bases.
		assertEquals(22, ((Feature) dna.getC_sequence().getFeatures().get(0)).getStart(0));
	}

	@Test
	void insertSequenceIntoANewWindowMakesADnaNamedAfterTheWindow() throws Exception {
		Program.send("cmd.sequence.new");
		SequenceFrame frame = Program.frame();
		Thread typing = type(InsertSequenceDialog.class, JTextArea.class, "acgtt");
		Program.send("cmd.edit.insertsequence");
		typing.join();
		assertStrands(frame, "ACGTT");
		// The DNA is created by the insert into the empty new window, and its name must match the
		// window title.
		assertEquals(frame.getTitle(), frame.getMolecule().getName());
	}

	@Test
	void selectAllSelectsTheWholeSequence() throws Exception {
		open();
		Program.send("cmd.edit.selectall");
		Program.send("cmd.edit.copy");
		assertEquals(ORIGINAL, new TextTransfer().getClipboardContents());
	}

	@Test
	void aRangeIsOrderedAndClampedToTheSequence() throws Exception {
		open();
		// Ends given high-to-low are swapped: 9..2 becomes 2..9, which is ORIGINAL.substring(1,
		// 9).
		select(9, 2);
		Program.send("cmd.edit.copy");
		assertEquals(ORIGINAL.substring(1, 9), new TextTransfer().getClipboardContents());

		// An end past the sequence is clamped: 25..999 copies bases 25..30, which is
		// ORIGINAL.substring(24).
		select(25, 999);
		Program.send("cmd.edit.copy");
		assertEquals(ORIGINAL.substring(24), new TextTransfer().getClipboardContents());
	}

	@Test
	void undoGoesBackAtMostThreeSteps() throws Exception {
		SequenceFrame frame = open();
		// Four deletes of base 1 leave bases 5..30; only the last three can be undone.
		for (int i = 0; i < 4; i++) {
			select(1, 1);
			Program.answer(JOptionPane.YES_OPTION);
			Program.send("cmd.edit.delete");
			settle(frame);
		}
		assertStrands(frame, ORIGINAL.substring(4));
		for (int i = 0; i < 3; i++) {
			Program.answer(JOptionPane.YES_OPTION);
			Program.send("cmd.edit.undo");
		}
		// Three undos restore bases 2..4 but not base 1, because the first delete has dropped out
		// of the three-step history.
		assertStrands(frame, ORIGINAL.substring(1));
		// With the three steps used up, the Edit menu's Undo is switched off.
		settle(frame);
		// getMenu(1).getItem(0) is the Edit menu's Undo item; Program.main() yields the main
		// window here, and its state is read on the event thread.
		assertFalse(Program.onEdt(() -> Program.main().getJMenuBar().getMenu(1).getItem(0).isEnabled()));
	}

	@Test
	void renameChangesTheMoleculeNameAndTheTreeRoot() throws Exception {
		SequenceFrame frame = open();
		// Started before cmd.RENAME, so the name is typed and OK pressed once the rename dialog
		// appears.
		Thread typing = type(ReNameDlg.class, JTextField.class, "pRenamed");
		Program.send("cmd.RENAME");
		typing.join();
		assertEquals("pRenamed", frame.getMolecule().getName());
		JTree tree = find(frame.getSeqTreePanel(), JTree.class);
		// The root of the frame's sequence tree must show the new name as well; the model is read
		// on the event thread.
		assertEquals("pRenamed", Program.onEdt(() -> tree.getModel().getRoot().toString()));
	}

	/** Opens edit.gb as File>Open does for a GenBank file and waits for its first layout. */
	static SequenceFrame open() throws Exception {
		return Program.open("/edit/edit.gb");
	}

	/**
	 * Waits for the dialog, types the text into its field and presses OK; the question that
	 * follows an insert (Paste's warning) is answered Yes.
	 */
	static Thread type(Class<? extends Window> dialog, Class<? extends javax.swing.text.JTextComponent> field,
			String text) {
		return inDialog(dialog, w -> {
			find(w, field).setText(text);
			// OK is pressed in a task queued with invokeLater, after setText; for the insert
			// dialog, the Yes answer is registered in that same task, just after OK.
			SwingUtilities.invokeLater(() -> {
				press(w, "OK");
				if (w instanceof InsertSequenceDialog) {
					Program.answer(JOptionPane.YES_OPTION);
				}
			});
		});
	}

	/**
	 * Compares the expected forward string with five views: the forward and complementary renders'
	 * sequences, the DNA molecule's two strands, and the forward render's own string. The
	 * complement is computed with DNA.getComplementarySequence rather than written out.
	 */
	private static void assertStrands(SequenceFrame frame, String forward) throws Exception {
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		SequenceRender sr2 = canvas(frame).getCSeqenceRender();
		assertEquals(forward, sr1.getSequence().getSequence());
		assertEquals(DNA.getComplementarySequence(forward), sr2.getSequence().getSequence());
		DNA dna = (DNA) frame.getMolecule();
		assertEquals(forward, dna.getSequence().getSequence());
		assertEquals(DNA.getComplementarySequence(forward), dna.getC_sequence().getSequence());
		assertTrue(sr1.getString().toString().equals(forward));
	}

	private static int rows(SequenceFrame frame) throws Exception {
		// Row count of the feature table, read on the event thread through Program.onEdt; forward
		// and complementary features each take a row.
		return Program.onEdt(() -> frame.getFeaturePanel().getFeatureTable().getRowCount());
	}
}
