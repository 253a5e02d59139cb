/*
 * Routes edit-menu action commands to handlers that work on the sequence window currently selected
 * in the main frame's desktop. Most handlers look up the selected SequenceFrame and its Molecule
 * through the main frame's frame-to-molecule map and store both in fields. When either is missing
 * they show a warning and stop, except Paste, which offers to create a new DNA instead. Editing
 * handlers drive two SequenceRender objects in step, one for the main strand and one for the
 * complementary strand, then refresh the feature table, the tree and the canvas. Cut, Copy,
 * InsertSequence and Paste share one TextTransfer, so text cut or inserted is what Paste later
 * reads.
 */
package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import torlebex.com.brirador.control.TextTransfer;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.EnzymeEditDialog;
import torlebex.gui.dialog.FeatureEditDialog;
import torlebex.gui.dialog.InsertSequenceDialog;
import torlebex.gui.dialog.MotifEditDialog;
import torlebex.gui.dialog.ProgramOptDlg;
import torlebex.gui.dialog.ReNameDlg;

public class EditDispatcher extends Dispatcher {
	private TorlebexMainFrame smf;
	private FeatureEditDialog fed;
	/**
	 * Frame and molecule from the most recent command that looked them up; ChangeMoleculeName
	 * reads these fields rather than looking them up again.
	 */
	private SequenceFrame sframe;
	private Molecule molecule;
	/**
	 * Shared by Cut, Copy, InsertSequence and Paste, so text placed here by one handler is what
	 * Paste inserts.
	 */
	private TextTransfer textTransfer = new TextTransfer();// 缓存对象

	public EditDispatcher(TorlebexMainFrame smf) {
		this.smf = smf;
	}

	public void ProgramOptionDlg() {
		new ProgramOptDlg(smf);
	}

	@Override
	public void Dispatcher(ActionEvent e) {
		// Each command is tested with its own if rather than else-if, so an unmatched command
		// simply does nothing.
		if (e.getActionCommand().equals("cmd.edit.featuredata"))
			fed = new FeatureEditDialog(smf);
		if (e.getActionCommand().equals("cmd.edit.programoptions"))
			ProgramOptionDlg();
		if (e.getActionCommand().equals("cmd.edit.copy"))
			Copy();
		if (e.getActionCommand().equals("cmd.edit.paste"))
			Paste();
		if (e.getActionCommand().equals("cmd.edit.selectall"))
			Selectall();
		if (e.getActionCommand().equals("cmd.edit.delete"))
			Delete();
		if (e.getActionCommand().equals("cmd.edit.insertsequence"))
			InsertSequence();
		if (e.getActionCommand().equals("cmd.edit.cut"))
			Cut();
		if (e.getActionCommand().equals("cmd.edit.enzymelibrary"))
			ShowEnzymeLibrary();
		if (e.getActionCommand().equals("cmd.edit.motiflibrary"))
			ShowMotifEditDlg();
		if (e.getActionCommand().equals("cmd.edit.undo"))
			Undo();
		if (e.getActionCommand().equals("cmd.edit.redo"))
			Redo();
		if (e.getActionCommand().equals("cmd.RENAME"))
			Rename();
		if (e.getActionCommand().equals("cmd.edit.selected"))
			Selected();
	}

	/**
	 * Selects a range given by the tool factory's index pair on both strands and scrolls the view
	 * to it.
	 */
	private void Selected() {
		int[] codeindex = smf.getToolFactory().getSelectedCodeIndex();
		int start = codeindex[0];
		int end = codeindex[1];
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getCSeqenceRender();
		// Clears any existing selection state on both renders before the new bounds are set.
		sr1.getSelectionContainer().init();
		sr2.getSelectionContainer().init();
		sr1.initSelectionSite();
		sr2.initSelectionSite();
		sr1.getPoint2DAndSelectShape().clear();
		sr2.getPoint2DAndSelectShape().clear();
		int scrollvalue = sframe.getSeqPanel().getSeqDrawCanvas()
				.getScrollvalue();
		sr1.setmousePoint(new Point(-1, -scrollvalue));
		sr2.setmousePoint(new Point(-1, -scrollvalue));
		sr1.setIsSelecting(true);
		sr2.setIsSelecting(true);
		// Clamps both bounds to the range 1 to the text length; with length 100, start 0 and end
		// 150 become 1 and 100, and an empty text still yields 1 for both.
		if (end > sr1.getString().length()) {
			end = sr1.getString().length();
		}
		if (start > sr1.getString().length()) {
			start = sr1.getString().length();
		}
		if (end < 1)
			end = 1;
		if (start < 1)
			start = 1;
		int[] charindex;
		// Passes the smaller bound first, so a reversed pair such as 80 and 20 becomes 20 and 80;
		// equal bounds take the else branch with the same values.
		if (end > start) {
			charindex = sr1.getFeatureCharIndex(start, end);
		} else {
			charindex = sr1.getFeatureCharIndex(end, start);
		}
		// The start bound is one less than the first returned index while the end is used as is,
		// so a result of 5 and 10 gives bounds 4 and 10 on both strands.
		sr1.setStartCharIndex(charindex[0] - 1);
		sr2.setStartCharIndex(charindex[0] - 1);
		sr1.setEndCharIndex(charindex[1]);
		sr2.setEndCharIndex(charindex[1]);
		// Finds the line holding the first selected character, scrolls the render to it, then
		// moves the panel.
		int startline = sr1.getCharLineAndIndex(charindex[0])[0];
		sr1.jumpToLocation(startline);
		sframe.getSeqPanel().jumpToLocation();
	}

	private void Rename() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		// The dialog is modal, so setVisible blocks until it closes; it receives this dispatcher.
		ReNameDlg rnd = new ReNameDlg(smf, this);
		rnd.setText(molecule.getName());
		rnd.setModal(true);
		rnd.setVisible(true);
	}

	/**
	 * Renames the molecule held in the field and rebuilds the tree so the new name shows; the
	 * fields must already be set, as Rename does before opening its dialog.
	 */
	public void ChangeMoleculeName(String name) {
		molecule.setName(name);
		sframe.getSeqTreePanel().setTreeModel(molecule);
	}

	private void Undo() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		// The canvas performs the undo against the current molecule.
		sframe.getSeqPanel().getSeqDrawCanvas().Undo(molecule);
	}

	private void Redo() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		sframe.getSeqPanel().getSeqDrawCanvas().Redo(molecule);
	}

	private void ShowMotifEditDlg() {
		new MotifEditDialog(smf);
	}

	private void ShowEnzymeLibrary() {
		new EnzymeEditDialog(smf);
	}

	/**
	 * Selects the whole text of both strands, from 0 to each render's own string length, and only
	 * repaints without scrolling.
	 */
	private void Selectall() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getCSeqenceRender();
		sr1.getSelectionContainer().init();
		sr2.getSelectionContainer().init();
		sr1.initSelectionSite();
		sr2.initSelectionSite();
		sr1.getPoint2DAndSelectShape().clear();
		sr2.getPoint2DAndSelectShape().clear();
		int scrollvalue = sframe.getSeqPanel().getSeqDrawCanvas()
				.getScrollvalue();
		sr1.setmousePoint(new Point(-1, -scrollvalue));
		sr2.setmousePoint(new Point(-1, -scrollvalue));
		sr1.setIsSelecting(true);
		sr2.setIsSelecting(true);
		sr1.setStartCharIndex(0);
		sr2.setStartCharIndex(0);
		sr1.setEndCharIndex(sr1.getString().length());
		sr2.setEndCharIndex(sr2.getString().length());
		sframe.getSeqPanel().getSeqDrawCanvas().repaint();
	}

	/**
	 * Removes the selected range from both strands and puts the removed main-strand text on the
	 * clipboard.
	 */
	private void Cut() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getCSeqenceRender();
		// Defaults to an empty range; a selecting complementary strand overrides the main strand
		// when both are selecting.
		int selectcharindex[] = { 0, 0 };
		if (sr1.isSelecting()) {
			selectcharindex = sr1.getSequenceSelection(0);
		}
		if (sr2.isSelecting()) {
			selectcharindex = sr2.getSequenceSelection(0);
		}
		// An empty selection returns before any prompt or undo snapshot.
		if (selectcharindex[0] == selectcharindex[1])
			return;
		int n = JOptionPane.showConfirmDialog(sframe,
				MyResource.getString("sys.file.waring.lostfeature"),
				MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
		// Declining or closing the warning that features may be lost cancels the cut.
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
			return;
		// The undo snapshot is taken before anything is deleted, so Undo restores the state before
		// the cut.
		sframe.getSeqPanel().getSeqDrawCanvas().SaveUndo();
		// The same range is removed from both strands, but only the main strand's removed text is
		// copied.
		textTransfer.setClipboardContents(sr1.DeleteSequence(
				selectcharindex[0], selectcharindex[1]));
		sr2.DeleteSequence(selectcharindex[0], selectcharindex[1]);
		// Rebuilds the feature table from the main strand's features, then appends the
		// complementary strand's features together with that strand's length.
		sframe.getFeaturePanel().getFeatureTable()
				.setFeatures(sr1.getSequence().getFeatures());
		sframe.getFeaturePanel()
				.getFeatureTable()
				.addComplementaryFeatures(sr2.getSequence().getFeatures(),
						sr2.getSequence().getLength());
		sframe.getSeqTreePanel().setTreeModel(molecule);
		// Reinitialises the canvas with every flag set after the text has changed.
		sframe.getSeqPanel().getSeqDrawCanvas()
				.Init(true, true, true, true, true, true);
	}

	/**
	 * Works like Cut without touching the clipboard, and also clears the selection afterwards.
	 */
	private void Delete() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getCSeqenceRender();
		int selectcharindex[] = { 0, 0 };
		if (sr1.isSelecting()) {
			selectcharindex = sr1.getSequenceSelection(0);
		}
		if (sr2.isSelecting()) {
			selectcharindex = sr2.getSequenceSelection(0);
		}
		if (selectcharindex[0] == selectcharindex[1])
			return;
		int n = JOptionPane.showConfirmDialog(sframe,
				MyResource.getString("sys.file.waring.lostfeature"),
				MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
			return;
		sframe.getSeqPanel().getSeqDrawCanvas().SaveUndo();
		sr1.DeleteSequence(selectcharindex[0], selectcharindex[1]);
		sr2.DeleteSequence(selectcharindex[0], selectcharindex[1]);
		sframe.getFeaturePanel().getFeatureTable()
				.setFeatures(sr1.getSequence().getFeatures());
		sframe.getFeaturePanel()
				.getFeatureTable()
				.addComplementaryFeatures(sr2.getSequence().getFeatures(),
						sr2.getSequence().getLength());
		sframe.getSeqTreePanel().setTreeModel(molecule);
		sr1.getSelectionContainer().init();
		sr2.getSelectionContainer().init();
		// When the main strand's text is left empty, both strands get a single space as
		// placeholder text; Paste recognises this placeholder and clears it before inserting.
		if (sr1.getString().length() == 0 || sr1.getString().length() == 0) {
			sr1.setString(new StringBuilder(" "));
			sr2.setString(new StringBuilder(" "));
		}
		sframe.getSeqPanel().getSeqDrawCanvas()
				.Init(true, true, true, true, true, true);
	}

	/**
	 * Only the frame is checked here; a frame without a molecule is handled by Paste, which offers
	 * to create one.
	 */
	private void InsertSequence() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		if (sframe != null) {
			InsertSequenceDialog isd = new InsertSequenceDialog(sframe);
			String seq = isd.ShowDialog();
			if (seq != null) {
				// The dialog's text replaces whatever was on the clipboard, and Paste then inserts
				// it; a null result leaves everything unchanged.
				textTransfer.setClipboardContents(seq);
				Paste();
			}
		} else
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);

	}

	private void Paste() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}

		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getCSeqenceRender();
		// Unlike the other handlers, a missing molecule does not stop Paste once the user agrees
		// to create one.
		if (molecule == null) {// 如果molecule为空，需要添加一个新的molecule
			int n = JOptionPane
					.showConfirmDialog(sframe,
							MyResource
									.getString("sys.file.waring.addnewmolecule"),
							MyResource.getString("sys.warn"),
							JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;
			// The new DNA starts with empty sequences for both strands, takes the frame title as
			// its name, and is registered both in the frame map and on the frame; both renders are
			// pointed at the new sequences with zeroed bounds.
			molecule = new DNA();
			molecule.setName(sframe.getTitle());
			molecule.setSequence(new Sequence());
			((DNA) molecule).setC_sequence(new Sequence());
			smf.getSequenceFrameAndMolecule().put(sframe, molecule);
			sframe.setMolecule(molecule);
			sr1.setEndCharIndex(0);
			sr1.setStartCharIndex(0);
			sr2.setStartCharIndex(0);
			sr2.setEndCharIndex(0);
			sr1.setSequence(molecule.getSequence());
			sr2.setSequence(((DNA) molecule).getC_sequence());
		} else {
			int n = JOptionPane.showConfirmDialog(sframe,
					MyResource.getString("sys.file.waring.lostfeature"),
					MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;
			// The undo snapshot is taken only for an existing molecule, after confirmation; a
			// newly created molecule has none.
			sframe.getSeqPanel().getSeqDrawCanvas().SaveUndo();
		}
		String sequence = textTransfer.getClipboardContents();
		// An empty clipboard stops here, after a new molecule may already have been created and
		// registered.
		if (sequence == null || sequence.length() <= 0)
			return;
		// Clears the single-space placeholder left by Delete and resets the bounds so the
		// insertion starts at position 0.
		if (sr1.getString().toString().equals(" ")
				|| sr2.getString().toString().equals(" ")) {
			sr1.setString(new StringBuilder(""));
			sr2.setString(new StringBuilder(""));
			sr1.setEndCharIndex(0);
			sr1.setStartCharIndex(0);
			sr2.setStartCharIndex(0);
			sr2.setEndCharIndex(0);
		}
		// The complementary strand takes the main strand's bounds, so both insertions land at the
		// same position.
		sr2.setStartCharIndex(sr1.getstartCharIndex());
		sr2.setEndCharIndex(sr1.getendCharIndex());
		sr1.InsertSequence(sequence);
		// The complementary strand receives the complement of the pasted text rather than the text
		// itself.
		String sequence2 = DNA.getComplementarySequence(sequence);
		sr2.InsertSequence(sequence2);
		sframe.getFeaturePanel().getFeatureTable()
				.setFeatures(sr1.getSequence().getFeatures());
		sframe.getFeaturePanel()
				.getFeatureTable()
				.addComplementaryFeatures(sr2.getSequence().getFeatures(),
						sr2.getSequence().getLength());
		sframe.getSeqTreePanel().setTreeModel(molecule);
		sr1.getSelectionContainer().init();
		sr2.getSelectionContainer().init();
		sframe.getSeqPanel().getSeqDrawCanvas()
				.Init(true, true, true, true, true, true);
	}

	/**
	 * Copies only the main strand's selection; when it is not selecting, the clipboard is left
	 * unchanged.
	 */
	private void Copy() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe == null || molecule == null) {
			JOptionPane.showMessageDialog(smf,
					MyResource.getString("sys.nomolecule"),
					MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender();
		if (sr1.isSelecting()) {
			int[] index = sr1.getSequenceSelection(0);
			// The substring needs the selection start to be no greater than its end.
			String strclip = sr1.getString().substring(index[0], index[1]);
			textTransfer.setClipboardContents(strclip);
		}
	}

	@Override
	public Component getComponent() {
		return null;
	}

}
