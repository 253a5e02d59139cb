/*
 * Shows the motif list in a table that starts empty and is refilled whenever setEnzymeTable is
 * called; the constructor returns at once, so that call can come later. Each refill builds a new
 * model in which only the select column can be changed. OK reads the ticked rows, scans the
 * selected region of the sequence for each motif's pattern, adds one SubSequence per hit to the
 * sequence renderer, then rebuilds the tree from the molecule and reinitialises the drawing canvas
 * before closing.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.Data.RegexOperate;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.gui.TorlebexMainFrame;

/**
 * Lists the motif library with a flag telling whether each motif occurs in the sequence, filled
 * by setEnzymeTable from the scan thread. On OK every site of each ticked motif between start and
 * end (1-based, inclusive) becomes a named SubSequence of the forward strand; the tree lists them
 * under "Motifs", grouped by the motif's accession. Not modal; visible once constructed.
 */
public class MotifChooserDialog extends JDialog {
	/**
	 * Column order here fixes the indexes below; columns 4 and 5 hold intro and description.
	 */
	private static final String[] TITLE = {
			MyResource.getString("table.column.select"),
			MyResource.getString("motif.table.access"),
			MyResource.getString("motif.table.name"),
			MyResource.getString("motif.table.sequence"),
			MyResource.getString("motif.table.intro"),
			MyResource.getString("motif.table.description"),
			MyResource.getString("motif.table.hassite") };
	private static final int COL_SELECT = 0, COL_ACCESS = 1, COL_NAME = 2, COL_SEQUENCE = 3,
			COL_HASSITE = 6;
	private SequenceFrame sframe;
	/**
	 * 1-based, inclusive bounds; substring(start - 1, end) turns them into Java's 0-based,
	 * end-exclusive range.
	 */
	private int start, end;
	/**
	 * Declared before the buttons, since field initialisers run in order and the buttons are
	 * created with this listener.
	 */
	private MyActionListener listener = new MyActionListener();
	private ToolFactory toolFactory = new ToolFactory();
	private JTable motifTable = new JTable();
	private JScrollPane motifPanel = new JScrollPane(motifTable);
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private JButton okBotton = toolFactory.createButton(MyResource.getString("sys.botton.ok"),
			"", null, "O", "OK", listener);
	private JButton cancelBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), "", null, "C", "CANCEL", listener);
	private JButton helpBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.help"), "", null, "H", "cmd.motifchooserdialog.help",
			listener);

	public MotifChooserDialog(SequenceFrame sframe, int start, int end) {
		super(TorlebexMainFrame.MainFrame);
		this.sframe = sframe;
		this.start = start;
		this.end = end;
		setFont(GUIConst.FONT_DIALOG);
		this.setTitle(MyResource.getString("motifchooser.dialog.title"));
		// An empty model gives the headers and column classes before any data arrives.
		setRows(new Object[0][TITLE.length]);
		motifPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("seq.tree.panel.motifs")));
		buttonPanel.add(okBotton);
		buttonPanel.add(cancelBotton);
		buttonPanel.add(helpBotton);
		this.setLayout(new BorderLayout());
		this.add(motifPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(640, 480);
		this.setLocationRelativeTo(sframe);
		this.setVisible(true);
	}

	/**
	 * Shows the rows of Motifs.Motifsfilte: the library columns plus the HasSite flag, which that
	 * method appends as each row's last value.
	 */
	public void setEnzymeTable(XmlDataTable dataTable) {
		// One row per data row, each unticked at first.
		Object[][] data = new Object[dataTable.getDataRows().size()][TITLE.length];
		for (int i = 0; i < data.length; i++) {
			XmlDataRow dataRow = dataTable.getRows(i);
			data[i][COL_SELECT] = false;
			data[i][COL_ACCESS] = text(dataRow.get("Access"));
			data[i][COL_NAME] = text(dataRow.get("Name"));
			data[i][COL_SEQUENCE] = text(dataRow.get("Sequence"));
			data[i][4] = text(dataRow.get("Intro"));
			data[i][5] = text(dataRow.get("Description"));
			// Any last value other than Boolean.TRUE, null included, shows as false.
			data[i][COL_HASSITE] = Boolean.TRUE.equals(dataRow.get(dataRow.size() - 1));
		}
		setRows(data);
	}

	/**
	 * null or non-String cells become empty text, so the table never shows null.
	 */
	private static String text(Object value) {
		return value instanceof String ? (String) value : "";
	}

	private void setRows(Object[][] data) {
		motifTable.setModel(new DefaultTableModel(data, TITLE) {
			// The Boolean column class makes JTable draw these columns as check boxes.
			public Class getColumnClass(int column) {
				return column == COL_SELECT || column == COL_HASSITE ? Boolean.class
						: Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				// Only the tick is editable; the site flag and the library text are read-only
				// here.
				return column == COL_SELECT;
			}
		});
	}

	/**
	 * Adds a SubSequence for every site of every ticked motif, then refreshes tree and canvas.
	 */
	private void addSelectedMotifs() {
		// Commits a tick still in its editor, or the row would be read as unticked.
		if (motifTable.isEditing())
			motifTable.getCellEditor().stopCellEditing();
		SequenceRender sr = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
		// Example: start 11, end 20 gives substring(10, 20), the ten bases at positions 11 to 20.
		String code = sr.getSequence().getSequence().substring(start - 1, end);
		for (int i = 0; i < motifTable.getRowCount(); i++) {
			if (!Boolean.TRUE.equals(motifTable.getValueAt(i, COL_SELECT)))
				continue;
			String access = (String) motifTable.getValueAt(i, COL_ACCESS);
			String name = (String) motifTable.getValueAt(i, COL_NAME);
			String sequence = (String) motifTable.getValueAt(i, COL_SEQUENCE);
			// One letter per position: the regex has one class per IUPAC letter.
			String letters = RegexOperate.filtrateSequence(sequence, 2);
			// A motif without sequence would match everywhere with length 0.
			if (letters.length() == 0)
				continue;
			// All-ones match array, one entry per letter; each SubSequence gets its own clone.
			int[] match = new int[letters.length()];
			Arrays.fill(match, 1);
			ArrayList sites = new RegexOperate(code, RegexOperate.changeToRegex(sequence))
					.findSite();
			for (int j = 0; j < sites.size(); j++) {
				// Hits are taken as 0-based offsets into code; example: start 11, offset 4, six
				// letters gives a site from 15 to 20.
				int site = start + (Integer) sites.get(j);
				SubSequence ss = new SubSequence();
				ss.setName(name);
				ss.setID(access);
				ss.setStart(site);
				ss.setEnd(site + letters.length() - 1);
				ss.setSequence(letters);
				ss.setMatch(match.clone());
				ss.setIsmatch(true);
				sr.addSubSequence(ss);
			}
		}
		// Rebuilds the tree model from the molecule, then reinitialises the canvas so it redraws.
		sframe.getSeqTreePanel().setTreeModel(sframe.getMolecule());
		sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false, false);
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("OK")) {
				addSelectedMotifs();
				MotifChooserDialog.this.dispose();
			}
			if (cmd.equals("CANCEL"))
				MotifChooserDialog.this.dispose();
			// Help leaves the dialog open.
			if (cmd.equals("cmd.motifchooserdialog.help")) {
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null, true, "AnalysisFindMotifSite");
			}
		}
	}
}
