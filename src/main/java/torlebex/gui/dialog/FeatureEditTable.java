package torlebex.gui.dialog;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.gui.resource.MyResource;

/**
 * Qualifiers of the feature type chosen in FeatureEditDialog: editable name, form and mandatory
 * cells, in the column order of FeatureEditDialog.m_tabHead. The dialog writes edits back through
 * a listener on the model and adds or deletes rows from its own popup menu.
 */
public class FeatureEditTable extends JTable {
	private static final String[] TITLE = {
			MyResource.getString("table.column.qualifier"),
			MyResource.getString("table.column.form"),
			MyResource.getString("table.column.mandatory") };

	public FeatureEditTable() {
		// Starts empty but with three columns, so the headers show before any rows are loaded.
		setModel(new Object[0][3]);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Rows need three cells in TITLE order. A listener on the previous model stops seeing edits
	 * once this replaces it.
	 */
	public void setModel(Object[][] data) {
		setModel(new DefaultTableModel(data, TITLE));
	}
}
