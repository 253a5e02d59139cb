/*
 * Shows a modal editor for the whole enzyme library. The table is loaded from
 * Enzymes.getAllEnzymeDataTable, and Add, Delete and Default change the in-memory XmlDataTable and
 * the shown table together. Save copies six columns of every shown row into a fresh table, writes
 * it through Enzymes.SaveToFile and closes, while Cancel closes without writing. Because the
 * dialog is modal and made visible at the end of the constructor, the constructor returns only
 * after the dialog is closed.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.Data.Enzymes;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.gui.EnzymeTable;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.gui.TorlebexMainFrame;

public class EnzymeEditDialog extends JDialog {
	private JScrollPane enzymeTablePanel = new JScrollPane();
	private XmlDataTable dataTable;
	/**
	 * Set by AddNewEnzyme and consumed once by the next paint of the table.
	 */
	private boolean m_isaddenzyme=false;
	private EnzymeTable enzymeTable = new EnzymeTable(true){
		public void paint(Graphics g){
			super.paint(g);
			if(m_isaddenzyme){
				// The selection is changed inside paint, after the rebuilt rows have been drawn,
				// and the flag is then cleared so this happens once for each add.
				enzymeTable.changeSelection(enzymeTable.getRowCount(),0,true,true);
				m_isaddenzyme=false;
			}
		}
	};
	private Enzymes enzymes = new Enzymes();
	private ToolFactory toolFactory = new ToolFactory();
	private EnzymeEditActionListener eealistener = new EnzymeEditActionListener();
	/**
	 * The listener matches on these same constants, so renaming a command means changing only this
	 * declaration.
	 */
	private final static String CMD_ENZYME_ADD = "cmd.enzyme.add",
			CMD_ENZYME_SAVE = "cmd.enzyme.save",
			CMD_ENZYME_DEFAULT = "cmd.enzyme.default",
			CMD_ENZYME_DELETE = "cmd.enzyme.delete",
			CMD_CANCEL = "cmd.enzyme.cancel";

	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	private JButton buttonAdd = toolFactory.createButton(MyResource
			.getString("enzymeedit.dialog.button.add"), MyResource
			.getString("enzymeedit.dialog.button.add"), "", "A",
			CMD_ENZYME_ADD, eealistener);
	private JButton buttonDelete = toolFactory.createButton(MyResource
			.getString("enzymeedit.dialog.button.delete"), MyResource
			.getString("enzymeedit.dialog.button.delete"), "", "D",
			CMD_ENZYME_DELETE, eealistener);
	private JButton buttonDefault = toolFactory.createButton(MyResource
			.getString("enzymeedit.dialog.button.default"), MyResource
			.getString("enzymeedit.dialog.button.default"), "", "F",
			CMD_ENZYME_DEFAULT, eealistener);
	private JButton buttonSave = toolFactory.createButton(MyResource
			.getString("enzymeedit.dialog.button.save"), MyResource
			.getString("enzymeedit.dialog.button.save"), "", "S",
			CMD_ENZYME_SAVE, eealistener);
	private JButton buttonCancel = toolFactory.createButton(MyResource
			.getString("enzymeedit.dialog.button.cancel"), MyResource
			.getString("enzymeedit.dialog.button.cancel"), "", "C", CMD_CANCEL,
			eealistener);

	private JButton helpBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.help"), "", null, "H",
			"cmd.enzymeeditdialog.help", eealistener);

	/**
	 * c is used only for placement, and a null c centres the dialog on the screen.
	 */
	public EnzymeEditDialog(Component c) {
		super(TorlebexMainFrame.MainFrame);
		this.setTitle(MyResource.getString("enzymeedit.dialog.title"));

		enzymeTablePanel.getViewport().add(enzymeTable);
		initEnzymeTable();

		enzymeTablePanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("enzymechooser.dialog.listpanel.title")));
		setLayout(new BorderLayout());
		add(enzymeTablePanel, BorderLayout.CENTER);
		buttonPanel.add(buttonAdd);
		buttonPanel.add(buttonDelete);
		buttonPanel.add(buttonDefault);
		buttonPanel.add(buttonSave);
		buttonPanel.add(buttonCancel);
		buttonPanel.add(helpBotton);
		add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(c);
		// Set before setVisible, so the call below blocks until the dialog is disposed.
		this.setModal(true);
		setVisible(true);
	}

	private void initEnzymeTable() {
		// AddNewEnzyme and DeleteEnzyme change this same table object, so it must stay the one
		// shown in enzymeTable.
		dataTable = enzymes.getAllEnzymeDataTable();
		enzymeTable.setEnzymeTable(dataTable);
	}

	public static void main(String[] args) {

		new EnzymeEditDialog(null);
	}

	private class EnzymeEditActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The checks are independent ifs, but each command equals at most one constant, so one
			// action runs per event.
			if (e.getActionCommand().equals(CMD_ENZYME_ADD)) {
				AddNewEnzyme();
			}
			if (e.getActionCommand().equals(CMD_ENZYME_DELETE)) {
				DeleteEnzyme();
			}
			if (e.getActionCommand().equals(CMD_ENZYME_SAVE)) {
				SaveTheEnzymes();
			}
			if (e.getActionCommand().equals(CMD_ENZYME_DEFAULT)) {
				DefaultEnzymes();
			}
			if (e.getActionCommand().equals(CMD_CANCEL)) {
				EnzymeEditDialog.this.dispose();
			}
			if (e.getActionCommand().equals("cmd.enzymeeditdialog.help")) {
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null, true, "EditEditEnzlib");
			}

		}

	}

	private void DefaultEnzymes() {
		int n = JOptionPane.showConfirmDialog(this, MyResource
				.getString("sys.file.waring.default"), MyResource
				.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
		// Only Yes goes on; No or closing the prompt leaves the table as it is.
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
			return;
		// Replaces the working table with the backup set, and nothing is written to disk until
		// Save.
		dataTable = enzymes.getBackEnzymeDataTable();
		enzymeTable.setEnzymeTable(dataTable);
	}

	private void SaveTheEnzymes() {
		// This local table shadows the field and is filled from the shown cells rather than from
		// the field, so the values typed into the table are what get saved.
		XmlDataTable dataTable = new XmlDataTable(enzymes.tabHead);
		for (int i = 0; i < enzymeTable.getRowCount(); i++) {
			XmlDataRow datarow = new XmlDataRow(dataTable);
			// Only columns 0 to 5 are copied, and each is cast to String.
			String name = (String) enzymeTable.getValueAt(i, 0);
			String prototype = (String) enzymeTable.getValueAt(i, 1);
			String sequence = (String) enzymeTable.getValueAt(i, 2);
			String cutsite5 = (String) enzymeTable.getValueAt(i, 3);
			String cutsite3 = (String) enzymeTable.getValueAt(i, 4);
			String overhang = (String) enzymeTable.getValueAt(i, 5);
			datarow.add(name);
			datarow.add(prototype);
			datarow.add(sequence);
			datarow.add(cutsite5);
			datarow.add(cutsite3);
			datarow.add(overhang);
			dataTable.addRow(datarow);
		}
		// The dialog closes once the write has succeeded; a failed write throws and keeps it open.
		enzymes.SaveToFile(dataTable);
		this.dispose();
	}

	private void AddNewEnzyme() {
		XmlDataRow dataRow = new XmlDataRow(dataTable);
		// The name comes from the current row count, so with 12 rows the new enzyme is named
		// "New12".
		dataRow.add(0, "New" + dataTable.size());
		// The text "null", not a null reference, so the cells show that word and Save writes it
		// back as text.
		dataRow.add(1, "null");
		dataRow.add(2, "null");
		dataRow.add(3, "null");
		dataRow.add(4, "null");
		dataRow.add(5, "null");
		// A seventh value, Boolean true, is stored that Save does not copy.
		dataRow.add(6, Boolean.valueOf(true));
		dataTable.addRow(dataRow);
		// The table is reloaded from dataTable so the new row appears, and the flag below makes
		// the next paint move the selection.
		enzymeTable.setEnzymeTable(dataTable);
		m_isaddenzyme=true;
	}

	private void DeleteEnzyme() {
		int i;

		i = enzymeTable.getSelectedRow();
		// -1 means no row is selected, and then nothing happens. The file changes only on Save.
		if (i != -1) {

			// Index i is removed from both the model and dataTable, which keeps them matched only
			// while the shown rows are in the same order as dataTable.
			String name = (String) enzymeTable.getValueAt(i, 0);

			int n = JOptionPane.showConfirmDialog(this, name + " "
					+ MyResource.getString("sys.file.waring.delete"),
					MyResource.getString("sys.warn"),
					JOptionPane.YES_NO_OPTION);
			// As with Default, only Yes goes on with the delete.
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;

			((DefaultTableModel) enzymeTable.getModel()).removeRow(i);
			// Add rebuilds the shown rows from dataTable, so the row leaves it too.
			dataTable.getDataRows().remove(i);
		}
	}

}
