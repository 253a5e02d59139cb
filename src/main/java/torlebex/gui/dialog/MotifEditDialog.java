/*
 * Loads the library rows from a Motifs object into an editable table whose five columns map by
 * index to Motifs.tabHead; every edit stays in the table model until Save. Add, Delete and Default
 * change only the model, Default by rebuilding it from the backup file, while Save copies every
 * cell into a new XmlDataTable and hands it to the same Motifs object to write. Delete and Default
 * ask for confirmation first.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.Data.Motifs;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.io.XmlOperate;
import torlebex.gui.TorlebexMainFrame;

/**
 * Modal editor for the motif library, the twin of EnzymeEditDialog: cells are edited in place,
 * Add appends a row, Delete removes the selected row, Default reloads the factory copy
 * (Data/motifs.data), Save writes every row to the motifs file and closes, Cancel discards.
 */
public class MotifEditDialog extends JDialog {
	/**
	 * Resolved against the working directory, so Default finds the backup only when that directory
	 * contains Data/motifs.data.
	 */
	private static final File MOTIFSBACKFILE = new File(System.getProperty("user.dir")
			+ "//Data//motifs.data");
	/**
	 * Column j here pairs with Motifs.tabHead[j] when loading and saving, so the order must follow
	 * tabHead.
	 */
	private static final String[] TITLE = {
			MyResource.getString("motif.table.access"),
			MyResource.getString("motif.table.name"),
			MyResource.getString("motif.table.sequence"),
			MyResource.getString("motif.table.intro"),
			MyResource.getString("motif.table.description") };
	private final static String CMD_MOTIF_ADD = "cmd.motif.add",
			CMD_MOTIF_SAVE = "cmd.motif.save",
			CMD_MOTIF_DEFAULT = "cmd.motif.default",
			CMD_MOTIF_DELETE = "cmd.motif.delete",
			CMD_CANCEL = "cmd.motif.cancel",
			CMD_HELP = "cmd.motifeditdialog.help";
	/**
	 * Source of the starting rows and target of Save.
	 */
	private Motifs motifs = new Motifs();
	private JTable motifTable = new JTable();
	private JScrollPane motifTablePanel = new JScrollPane(motifTable);
	private ToolFactory toolFactory = new ToolFactory();
	private MyActionListener listener = new MyActionListener();
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	public MotifEditDialog(Component c) {
		super(TorlebexMainFrame.MainFrame);
		this.setTitle(MyResource.getString("motifedit.dialog.title"));
		// Delete acts on one selected row.
		motifTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setMotifTable(motifs.getDataTable());
		motifTablePanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("seq.tree.panel.motifs")));
		// The captions reuse the enzyme editor's resource keys.
		addButton("enzymeedit.dialog.button.add", "A", CMD_MOTIF_ADD);
		addButton("enzymeedit.dialog.button.delete", "D", CMD_MOTIF_DELETE);
		addButton("enzymeedit.dialog.button.default", "F", CMD_MOTIF_DEFAULT);
		addButton("enzymeedit.dialog.button.save", "S", CMD_MOTIF_SAVE);
		addButton("enzymeedit.dialog.button.cancel", "C", CMD_CANCEL);
		addButton("sys.botton.help", "H", CMD_HELP);
		setLayout(new BorderLayout());
		add(motifTablePanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(c);
		// Modal, so the constructor returns after Save or Cancel.
		this.setModal(true);
		setVisible(true);
	}

	private void addButton(String key, String mnemonic, String cmd) {
		String caption = MyResource.getString(key);
		// The resource text is passed as both the first and the second createButton argument; all
		// buttons share one listener.
		buttonPanel.add(toolFactory.createButton(caption, caption, null, mnemonic, cmd, listener));
	}

	private void setMotifTable(XmlDataTable dataTable) {
		Object[][] data = new Object[dataTable.getDataRows().size()][TITLE.length];
		for (int i = 0; i < data.length; i++) {
			XmlDataRow dataRow = dataTable.getRows(i);
			// Cell values are taken by tabHead key, not by position in the data row.
			for (int j = 0; j < TITLE.length; j++)
				data[i][j] = dataRow.get(Motifs.tabHead[j]);
		}
		// A plain DefaultTableModel reports every cell editable, which the in-place editing relies
		// on.
		motifTable.setModel(new DefaultTableModel(data, TITLE));
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			// A cell still being typed in counts as entered (or is dropped with its row).
			if (motifTable.isEditing())
				motifTable.getCellEditor().stopCellEditing();
			if (cmd.equals(CMD_MOTIF_ADD))
				AddNewMotif();
			if (cmd.equals(CMD_MOTIF_DELETE))
				DeleteMotif();
			if (cmd.equals(CMD_MOTIF_DEFAULT))
				DefaultMotifs();
			if (cmd.equals(CMD_MOTIF_SAVE))
				SaveTheMotifs();
			if (cmd.equals(CMD_CANCEL))
				MotifEditDialog.this.dispose();
			if (cmd.equals(CMD_HELP)) {
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null, true, "EditEditMotiflib");
			}
		}
	}

	/**
	 * The new row is named "New" plus the row count and selected, ready to be edited.
	 */
	private void AddNewMotif() {
		DefaultTableModel model = (DefaultTableModel) motifTable.getModel();
		// Example: with 12 rows the new motif is New12 in both the access and name columns.
		String name = "New" + model.getRowCount();
		model.addRow(new Object[] { name, name, "", "", "" });
		// Selects and scrolls to the new last row.
		motifTable.changeSelection(model.getRowCount() - 1, 0, false, false);
	}

	private void DeleteMotif() {
		int i = motifTable.getSelectedRow();
		// -1 means no row is selected, so nothing is asked or removed.
		if (i == -1)
			return;
		// Column 1 is the motif name.
		int n = JOptionPane.showConfirmDialog(this, motifTable.getValueAt(i, 1) + " "
				+ MyResource.getString("sys.file.waring.delete"), MyResource
				.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
		// Only YES goes on to delete.
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
			return;
		((DefaultTableModel) motifTable.getModel()).removeRow(i);
	}

	/**
	 * Replaces the table by the factory copy; the file changes only on Save.
	 */
	private void DefaultMotifs() {
		int n = JOptionPane.showConfirmDialog(this, MyResource
				.getString("sys.file.waring.default"), MyResource.getString("sys.warn"),
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
			return;
		// Reads the backup file with the same column keys and table name the library uses.
		setMotifTable(new XmlOperate(MOTIFSBACKFILE, Motifs.tabHead, Motifs.tabName)
				.getDataTable());
	}

	/**
	 * Writes the rows as shown; empty cells are written as empty text, which the motifs file
	 * needs for every column.
	 */
	private void SaveTheMotifs() {
		// The new table has the tabHead columns, so row values are added in that order.
		XmlDataTable dataTable = new XmlDataTable(Motifs.tabHead);
		for (int i = 0; i < motifTable.getRowCount(); i++) {
			XmlDataRow datarow = new XmlDataRow(dataTable);
			for (int j = 0; j < TITLE.length; j++) {
				Object value = motifTable.getValueAt(i, j);
				// Example: a cell holding " ATG " is saved as "ATG"; null is saved as empty text.
				datarow.add(value == null ? "" : value.toString().trim());
			}
			dataTable.addRow(datarow);
		}
		// Closes after the write; as the dialog is modal, the constructor then returns.
		motifs.SaveToFile(dataTable);
		this.dispose();
	}
}
