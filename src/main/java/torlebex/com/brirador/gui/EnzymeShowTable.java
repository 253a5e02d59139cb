package torlebex.com.brirador.gui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.gui.resource.MyResource;

/**
 * Read-only rows {enzyme name, recognition sequence, number of sites, "(pos)(pos).."}, filled by
 * SequenceFrame and AnalysisDispatcher: removeAll, then one addData per enzyme.
 */
public class EnzymeShowTable extends JTable
{
	private DefaultTableModel model = new DefaultTableModel(new Object[] {
			MyResource.getString("enzymeshow.table.name"),
			MyResource.getString("enzymeshow.table.sequence"),
			MyResource.getString("enzymeshow.table.sitecount"),
			MyResource.getString("enzymeshow.table.location") }, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public Class<?> getColumnClass(int column)
		{
			// Column 2 is typed Integer, so addData must put an Integer there; it is then drawn as
			// a number.
			return column == 2 ? Integer.class : String.class;
		}
	};

	public EnzymeShowTable()
	{
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Fixed column order keeps each view column index equal to its model index.
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Removes every row (the table has no child components to remove).
	 */
	public void removeAll()
	{
		// This name overrides Container.removeAll, so it clears the rows rather than any child
		// components.
		model.setRowCount(0);
	}

	/**
	 * Adds one row {name, sequence, Integer site count, locations}.
	 */
	public void addData(Object[] data)
	{
		model.addRow(data);
	}
}
