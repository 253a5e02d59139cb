package torlebex.com.brirador.io;

import java.util.ArrayList;

/**
 * A table read from a data file: the column names (tabHead) and the rows in file order. Rows look
 * up their columns by name through the table they belong to.
 */
public class XmlDataTable {

	private ArrayList<String> tabHead = new ArrayList<String>();
	private ArrayList<XmlDataRow> dataRows = new ArrayList<XmlDataRow>();

	/**
	 * The names are copied, so later changes to the array do not affect the table.
	 */
	public XmlDataTable(String[] tabHead) {
		for (int i = 0; i < tabHead.length; i++) {
			this.tabHead.add(tabHead[i]);
		}
	}

	public XmlDataTable(ArrayList<String> tabHead) {
		this.tabHead.addAll(tabHead);
	}

	public void addRow(XmlDataRow dataRow) {
		dataRows.add(dataRow);
	}

	/**
	 * index must lie between 0 and size().
	 */
	public void addRow(int index, XmlDataRow dataRow) {
		dataRows.add(index, dataRow);
	}

	/**
	 * The live list, so callers may remove rows from it.
	 */
	public ArrayList<XmlDataRow> getDataRows() {
		return dataRows;
	}

	public XmlDataRow getRows(int index) {
		return dataRows.get(index);
	}

	public int size() {
		return dataRows.size();
	}

	/**
	 * Column index of the name, or -1 for a column the table does not have.
	 */
	int getColumnIndex(String colName) {
		// With duplicate column names, the first one wins.
		return tabHead.indexOf(colName);
	}
}
