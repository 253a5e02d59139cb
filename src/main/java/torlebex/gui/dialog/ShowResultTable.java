package torlebex.gui.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.gui.resource.MyResource;

/**
 * ORFs found by FindOpenReadFrameDialog: number, tick boxes "add as feature" and "translate",
 * location "a→b" (forward) or "a←b" (complementary, counted from the far end) and length. The
 * dialog reads columns 1 to 3 back.
 */
public class ShowResultTable extends JTable {
	private static final String[] TITLE = {
			MyResource.getString("table.column.no"),
			MyResource.getString("table.column.addfeature"),
			MyResource.getString("table.column.translate"),
			MyResource.getString("subsequence.dialog.table.location"),
			MyResource.getString("table.column.length") };

	public ShowResultTable() {
		// Starts with no rows but all five headers, so the header shows before any search.
		setRows(new Object[0][5]);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * One row per location -> length entry, forward ORFs first, each strand by its first
	 * position.
	 */
	public void setResult(HashMap result) {
		ArrayList locations = new ArrayList(result.keySet());
		Collections.sort(locations, new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = o1.toString(), s2 = o2.toString();
				// Complementary locations, marked by "←", sort after every forward one.
				boolean c1 = s1.contains("\u2190"), c2 = s2.contains("\u2190");
				if (c1 != c2)
					return c1 ? 1 : -1;
				// Within a strand the number before the arrow is compared as an int, so "12→80"
				// comes before "100→160", which a string comparison would reverse.
				return Integer.valueOf(firstNumber(s1)).compareTo(Integer.valueOf(firstNumber(s2)));
			}
		});
		Object[][] data = new Object[locations.size()][5];
		for (int i = 0; i < locations.size(); i++) {
			// Row numbers start at 1.
			data[i][0] = i + 1;
			data[i][1] = false;
			data[i][2] = false;
			data[i][3] = locations.get(i);
			data[i][4] = result.get(locations.get(i));
		}
		setRows(data);
	}

	private static int firstNumber(String location) {
		// Takes the text before either arrow; a key with no number there makes Integer.parseInt
		// throw NumberFormatException.
		return Integer.parseInt(location.split("[\u2190\u2192]")[0]);
	}

	private void setRows(Object[][] data) {
		// Each call builds a new model, which drops earlier ticks and rebuilds the columns, so the
		// widths below have to be set again every time.
		setModel(new DefaultTableModel(data, TITLE) {
			public Class getColumnClass(int column) {
				// Boolean columns are drawn as tick boxes; only the two tick-box columns can be
				// edited.
				return column == 1 || column == 2 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 1 || column == 2;
			}
		});
		getColumnModel().getColumn(0).setPreferredWidth(40);
		getColumnModel().getColumn(3).setPreferredWidth(150);
	}
}
