package torlebex.com.brirador.io;

import java.util.ArrayList;

/**
 * One row of an XmlDataTable. Values are kept by column index; the owner table gives the index of
 * a column name. A row is not part of its table until the table's addRow is called.
 */
public class XmlDataRow {

	private XmlDataTable table;
	private ArrayList<Object> values = new ArrayList<Object>();

	public XmlDataRow(XmlDataTable table) {
		this.table = table;
	}

	/**
	 * Sets the value of column col. Columns skipped before it (an element missing from the file)
	 * are filled with null.
	 */
	public void add(int col, Object value) {
		// Pads with nulls up to col. For example, col 3 on an empty row adds nulls at 0, 1 and 2
		// and then appends the value.
		while (values.size() < col) {
			values.add(null);
		}
		if (col == values.size()) {
			values.add(value);
		} else {
			values.set(col, value);
		}
	}

	/**
	 * Appends at the next index, whatever column that is.
	 */
	public void add(Object value) {
		values.add(value);
	}

	public void set(int col, Object value) {
		add(col, value);
	}

	/**
	 * Unlike get(String), an index past the row's size throws IndexOutOfBoundsException.
	 */
	public Object get(int col) {
		return values.get(col);
	}

	/**
	 * Null for a column the table does not have or one this row holds no value for.
	 */
	public Object get(String colName) {
		int col = table.getColumnIndex(colName);
		if (col < 0 || col >= values.size()) {
			return null;
		}
		return values.get(col);
	}

	public int size() {
		return values.size();
	}
}
