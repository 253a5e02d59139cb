package torlebex.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import iubio.readseq.FeatureNote;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;

/**
 * Notes (qualifiers) of the feature shown in FeatureDetailDialog, one editable name/value row
 * each. A right click opens a menu to add or delete a row; setFeatureNoteValue writes the rows
 * back into the current feature. The dialog registers the table as its own mouse listener.
 */
public class NoteTable extends JTable implements MouseListener {
	private static final String CMD_ADD = "cmd.note.add";
	private static final String CMD_DELETE = "cmd.note.delete";
	private static final String[] TITLE = {
			MyResource.getString("table.column.notename"),
			MyResource.getString("table.column.notevalue") };
	private Feature curFeature;
	private ToolFactory toolFactory = new ToolFactory();
	private JPopupMenu popupMenu = new JPopupMenu();

	public NoteTable() {
		// An empty two-column model shows the headers before any feature is set.
		setModel(new Object[0][2]);
		MyActionListener listener = new MyActionListener();
		popupMenu.add(toolFactory.createMenuItem(MyResource
				.getString("featureedit.dialog.menuitem.add"), null, "A", "A", "", CMD_ADD,
				listener));
		popupMenu.add(toolFactory.createMenuItem(MyResource
				.getString("featureedit.dialog.menuitem.delete"), null, "D", "D", "",
				CMD_DELETE, listener));
	}

	/**
	 * Every call installs a new model, dropping the previous rows.
	 */
	public void setModel(Object[][] data) {
		setModel(new DefaultTableModel(data, TITLE));
	}

	/**
	 * setFeatureNoteValue writes into this feature, so it must be set before that is called.
	 */
	public void setCurFeature(Feature feature) {
		this.curFeature = feature;
	}

	/**
	 * Replaces the current feature's notes by the rows; rows with an empty name are dropped.
	 */
	public void setFeatureNoteValue() {
		// A cell still being typed in counts as entered.
		if (isEditing())
			getCellEditor().stopCellEditing();
		ArrayList<FeatureNote> notes = new ArrayList<FeatureNote>();
		for (int i = 0; i < getRowCount(); i++) {
			Object name = getValueAt(i, 0);
			Object value = getValueAt(i, 1);
			// Names are trimmed and must not be blank. Values are kept as typed, with null as "".
			if (name != null && name.toString().trim().length() > 0)
				notes.add(new FeatureNote(name.toString().trim(), value == null ? "" : value
						.toString()));
		}
		// The whole note list is replaced, so deleted rows vanish from the feature.
		curFeature.setFeatureNotes(notes);
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = (DefaultTableModel) getModel();
			if (e.getActionCommand().equals(CMD_ADD)) {
				model.addRow(new Object[] { "", "" });
				changeSelection(model.getRowCount() - 1, 0, false, false);
			}
			if (e.getActionCommand().equals(CMD_DELETE) && getSelectedRow() >= 0) {
				// Cancel the edit first, so the editor does not write into a row that is gone or
				// has shifted.
				if (isEditing())
					getCellEditor().cancelCellEditing();
				model.removeRow(getSelectedRow());
			}
		}
	}

	public void mousePressed(MouseEvent e) {
		// A right click first selects the row under the pointer, so Delete acts on it. On empty
		// space the selection stays, and the menu still opens for Add.
		if (e.getButton() == MouseEvent.BUTTON3) {
			int row = rowAtPoint(e.getPoint());
			if (row >= 0)
				changeSelection(row, 0, false, false);
			popupMenu.show(this, e.getX(), e.getY());
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
