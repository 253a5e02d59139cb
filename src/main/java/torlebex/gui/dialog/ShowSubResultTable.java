package torlebex.gui.dialog;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.gui.resource.MyResource;

/**
 * Hits of FindSubSequenceDialog and MatchSubSequenceDialog: number, tick box "draw this hit",
 * location "a→b" (forward) or "a←b" (complementary), mismatches. Row i stays hit i of the
 * dialog's result list, so the rows are never re-sorted.
 */
public class ShowSubResultTable extends JTable {
	private static final String[] TITLE = {
			MyResource.getString("table.column.no"),
			MyResource.getString("table.column.select"),
			MyResource.getString("subsequence.dialog.table.location"),
			MyResource.getString("table.column.mismatch") };

	public ShowSubResultTable() {
		// No rows but all four headers until the first search.
		setData(new Object[0][4]);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setData(Object[][] data) {
		// A new model on every call rebuilds the columns, so the widths below are set again each
		// time; only the tick box in column 1 can be edited.
		setModel(new DefaultTableModel(data, TITLE) {
			public Class getColumnClass(int column) {
				return column == 1 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		});
		getColumnModel().getColumn(0).setPreferredWidth(40);
		getColumnModel().getColumn(1).setPreferredWidth(50);
		getColumnModel().getColumn(2).setPreferredWidth(150);
	}
}
