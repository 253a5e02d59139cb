package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import torlebex.com.brirador.Data.Translations;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.event.AnalysisDispatcher;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.gui.TorlebexMainFrame;

/**
 * Chooses the codon table (from the translation tables file) and one- or three-letter residues;
 * OK hands both to the AnalysisDispatcher. It is also the codon-table service of the dispatcher
 * and of FileOperator, which build instances at start-up and for every file only to read tables,
 * so the window itself is built on the first setVisible(true) and never by a constructor.
 * Tables are named by their description (e.g. "Standard Code"), as in FindOpenReadFrameDialog;
 * these names are what translations store and what the project file keeps.
 */
public class TranslateDialog {
	/**
	 * Used until a caller or OK chooses another. It only preselects in the combo box if it matches
	 * a description in the tables file.
	 */
	private static final String DEFAULT_TABLE = "Standard Code";
	private Translations translations = new Translations();
	/** description -> table name in the translation tables file */
	private HashMap translationNames;
	/**
	 * Changed only by the constructor and by OK; Cancel leaves it as it was.
	 */
	private String codonTableName = DEFAULT_TABLE;
	private boolean threeLetter = false;
	private SequenceFrame sframe;
	private AnalysisDispatcher analysisDispatcher;

	private JDialog dialog;
	private ToolFactory toolFactory;
	private JComboBox codonBox;
	private JRadioButton oneCode;
	private JRadioButton threeCode;

	/**
	 * Used to look up tables only; sframe stays null, so a window shown from here would be centred
	 * on the screen.
	 */
	public TranslateDialog() {
	}

	/**
	 * Starts from the given table and residue setting; the window is shown by setVisible(true).
	 */
	public TranslateDialog(SequenceFrame sframe, String codonTableName, boolean threeLetter) {
		this.sframe = sframe;
		// A null name keeps the default table.
		if (codonTableName != null)
			this.codonTableName = codonTableName;
		this.threeLetter = threeLetter;
	}

	public String getSelectCodonTableName() {
		return codonTableName;
	}

	public HashMap getCodonTable(boolean IsThreeCode) {
		return getCodonTableByName(codonTableName, IsThreeCode);
	}

	/**
	 * Maps each codon ("from") to its residue: column "to" (three letters) or "single" (one
	 * letter). The name may be a description or the table's own name attribute.
	 */
	public HashMap getCodonTableByName(String name, boolean IsThreeCode) {
		// The description is tried first; a name that is not a description is passed on as it
		// stands.
		Object tableName = getTranslationNames().get(name);
		XmlDataTable dataTable = translations.getDataTableByName(tableName != null ? tableName
				.toString() : name);
		HashMap from_to = new HashMap();
		for (int i = 0; i < dataTable.getDataRows().size(); i++) {
			XmlDataRow dataRow = dataTable.getRows(i);
			// One entry per row; if a codon appears twice, the later row's residue wins.
			String from = (String) dataRow.get("from");
			String to = (String) dataRow.get(IsThreeCode ? "to" : "single");
			from_to.put(from, to);
		}
		return from_to;
	}

	/**
	 * Same residues with each codon read backwards ("ATG" -> "GTA"), for the complementary strand,
	 * which is stored complemented but not reversed.
	 */
	public HashMap getComplementaryCodonTable(HashMap codonTable) {
		HashMap codeTabletemp = new HashMap();
		Iterator it = codonTable.keySet().iterator();
		while (it.hasNext()) {
			String from = it.next().toString();
			String to = codonTable.get(from).toString();
			// Reverses the first three characters, e.g. "ATG" -> "GTA". A key shorter than three
			// characters throws StringIndexOutOfBoundsException, and characters after the third
			// are dropped.
			from = from.substring(2, 3) + from.substring(1, 2) + from.substring(0, 1);
			codeTabletemp.put(from, to);
		}
		return codeTabletemp;
	}

	public void setAnalysisDispatcher(AnalysisDispatcher analysisDispatcher) {
		this.analysisDispatcher = analysisDispatcher;
	}

	/**
	 * The Swing window is created only on the first setVisible(true); setVisible(false) before
	 * that does nothing. Later calls reuse the same window.
	 */
	public void setVisible(boolean b) {
		if (b && dialog == null)
			createDialog();
		if (dialog != null)
			dialog.setVisible(b);
	}

	private HashMap getTranslationNames() {
		// Loaded from the tables file once, on first use, then kept.
		if (translationNames == null)
			translationNames = translations.getTranslationTableDescriptionAndName();
		return translationNames;
	}

	private void createDialog() {
		MyActionListener listener = new MyActionListener();
		toolFactory = new ToolFactory();
		dialog = new JDialog(TorlebexMainFrame.MainFrame);
		dialog.setFont(GUIConst.FONT_DIALOG);
		dialog.setTitle(MyResource.getString("translate.dialog.title"));

		ArrayList descriptions = new ArrayList(getTranslationNames().keySet());
		// Descriptions are listed in alphabetical order.
		Collections.sort(descriptions);
		codonBox = new JComboBox(descriptions.toArray());
		codonBox.setPreferredSize(new Dimension(250, 20));
		// A name that is not in the list leaves the box on its first entry.
		codonBox.setSelectedItem(codonTableName);
		JPanel codonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		codonPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("findopenreadframe.dialog.codon")));
		codonPanel.add(codonBox);

		oneCode = new JRadioButton(MyResource.getString("translate.dialog.onecode"), !threeLetter);
		threeCode = new JRadioButton(MyResource.getString("translate.dialog.threecode"), threeLetter);
		ButtonGroup group = new ButtonGroup();
		group.add(oneCode);
		group.add(threeCode);
		JPanel codePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		codePanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("translate.dialog.code")));
		codePanel.add(oneCode);
		codePanel.add(threeCode);

		JPanel centerPanel = new JPanel(new GridLayout(2, 1));
		centerPanel.add(codonPanel);
		centerPanel.add(codePanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.ok"), "",
				null, "O", "OK", listener));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.cancel"), "",
				null, "C", "CANCEL", listener));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.help"), "",
				null, "H", "cmd.translatedialog.help", listener));

		dialog.setLayout(new BorderLayout());
		dialog.add(centerPanel, BorderLayout.CENTER);
		dialog.add(buttonPanel, BorderLayout.PAGE_END);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modal, so setVisible(true) returns only after OK, Cancel or close.
		dialog.setModal(true);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(sframe);
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("OK")) {
				// An empty list gives no selection, and then the previous table name is kept.
				if (codonBox.getSelectedItem() != null)
					codonTableName = codonBox.getSelectedItem().toString();
				threeLetter = threeCode.isSelected();
				// The dialog is closed before the dispatcher is told, so the redraw happens with
				// the dialog already gone.
				dialog.dispose();
				// The table first: setIsThreeCode rebuilds the dispatcher's tables from the name
				// and redraws the canvas.
				analysisDispatcher.setCodonTableName(codonTableName);
				analysisDispatcher.setIsThreeCode(threeLetter);
			}
			if (cmd.equals("CANCEL"))
				dialog.dispose();
			if (cmd.equals("cmd.translatedialog.help")) {
				// Help is initialised before the topic is shown.
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null, true, "DecorateSetTranslate");
			}
		}
	}
}
