/*
 * Builds a non-modal dialog for choosing restriction enzymes for the sequence shown in a
 * SequenceFrame. It has a filter row on top, an enzyme table in the centre, the list of chosen
 * names on the right, and buttons with count labels at the bottom. The constructor lays everything
 * out, fills the right-hand list with the names of enzymes already on the sequence, and shows the
 * dialog. The dialog does no filtering or adding itself: every button sends its command string to
 * the AnalysisDispatcher, which reads the filter settings and the list back through the public
 * getters and reports counts through setStatus. Callers therefore set the dispatcher and the
 * enzyme table after construction and before the user presses a button.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import torlebex.com.brirador.event.AnalysisDispatcher;
import torlebex.com.brirador.gui.EnzymePanel;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.gui.TorlebexMainFrame;

public class EnzymeChooserDialog extends JDialog {
	/**
	 * Stays null until setEnzymeTable runs, and getEnzymeTable only hands back whatever was last
	 * set here.
	 */
	private XmlDataTable dataTable;
	/**
	 * Must be set through setAnalysisDispatcher before any button is pressed, because the inner
	 * listener calls it without a null check.
	 */
	private AnalysisDispatcher analysisDispatcher;
	/**
	 * Must stay above the button fields: field initializers run in declaration order, and below
	 * them this would still be null when createButton receives it.
	 */
	private EnzymeChooserActionListener actionListener = new EnzymeChooserActionListener();
	private ToolFactory toolFactory = new ToolFactory();

	private JPanel EnzymeFilterPanel = new JPanel();

	private JPanel cutfrequencyPanel = new JPanel();
	private JLabel cutfrequencylabel = new JLabel(
			MyResource
					.getString("enzymechooser.dialog.filterpanel.cutfrequency"));
	private JFormattedTextField cutfrequencyTextField = new JFormattedTextField();
	private JComboBox cutfrequencyComboBox = new JComboBox();

	private JPanel sequencesizePanel = new JPanel();
	private JLabel sequencsizelabel = new JLabel(
			MyResource
					.getString("enzymechooser.dialog.filterpanel.sequencsize"));
	private JComboBox sequencesizeComboBox = new JComboBox();
	private JFormattedTextField sequencesizeTextField = new JFormattedTextField();

	private JPanel overhangPanel = new JPanel();
	private JLabel overhanglabel = new JLabel(
			MyResource.getString("enzymechooser.dialog.filterpanel.overhang"));
	private JComboBox overhangComboBox = new JComboBox();

	private JPanel filterPanel = new JPanel();
	/**
	 * Its command string "cmd.enzymechooserdialog.filter" is how the dispatcher recognises a
	 * filter request, and setFilterButton enables or disables it from outside.
	 */
	private JButton filterButton = toolFactory.createButton(MyResource
			.getString("enzymechooser.dialog.filterpanel.filter"), "", null,
			"F", "cmd.enzymechooserdialog.filter", actionListener);

	private EnzymePanel enzymePanel = new EnzymePanel();

	private JPanel enzymeChooserListPanel = new JPanel();
	private JScrollPane enzymeListPanel = new JScrollPane();
	/**
	 * The model holds the names of the chosen enzymes as plain strings, and setStatus reports its
	 * size as the selected count.
	 */
	private JList enzymeChooserList = new JList(new DefaultListModel());

	private JPanel bottonPanel = new JPanel();
	private JButton addBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.add"), "", null, "A",
			"cmd.enzymechooserdialog.add", actionListener);
	private JButton removeBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.remove"), "", null, "R",
			"cmd.enzymechooserdialog.remove", actionListener);

	private JPanel bottonPanel_bottom = new JPanel();
	private JButton okBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), "", null, "O",
			"cmd.enzymechooserdialog.ok", actionListener);
	private JButton cancelBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), "", null, "C",
			"cmd.enzymechooserdialog.cancel", actionListener);
	private JButton helpBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.help"), "", null, "H",
			"cmd.enzymechooserdialog.help", actionListener);
	/**
	 * These four labels stay blank until the first setStatus call fills them.
	 */
	private JLabel Enzymecount = new JLabel();
	private JLabel nositeEnzymecount = new JLabel();
	private JLabel hassiteEnzymecount = new JLabel();
	private JLabel SelectedEnzymecount = new JLabel();

	/**
	 * The dialog is not modal, so setVisible at the end returns at once, and the caller can still
	 * attach the dispatcher and table to the dialog while it is showing.
	 */
	public EnzymeChooserDialog(SequenceFrame sframe) {
		super(TorlebexMainFrame.MainFrame);
		setFont(GUIConst.FONT_DIALOG);
		this.setTitle(MyResource.getString("enzymechooser.dialog.title"));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// A fixed preferred width keeps the list column narrow in the EAST slot, so the enzyme
		// panel in CENTER gets the remaining space.
		enzymeListPanel.setPreferredSize(new Dimension(150, 400));
		enzymeListPanel.getViewport().add(enzymeChooserList);

		enzymeChooserListPanel.setBorder(BorderFactory
				.createTitledBorder(MyResource
						.getString("enzymechooser.dialog.listpanel.title")));
		enzymeChooserListPanel.setLayout(new BoxLayout(enzymeChooserListPanel,
				BoxLayout.PAGE_AXIS));
		removeBotton.setAlignmentX(CENTER_ALIGNMENT);
		enzymeChooserListPanel.add(enzymeListPanel);
		bottonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		bottonPanel.add(addBotton);
		bottonPanel.add(removeBotton);
		enzymeChooserListPanel.add(bottonPanel);

		bottonPanel_bottom.setLayout(new FlowLayout());
		bottonPanel_bottom.setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		bottonPanel_bottom.add(okBotton);
		bottonPanel_bottom.add(cancelBotton);
		bottonPanel_bottom.add(helpBotton);
		bottonPanel_bottom.add(Enzymecount);
		bottonPanel_bottom.add(hassiteEnzymecount);
		bottonPanel_bottom.add(nositeEnzymecount);
		bottonPanel_bottom.add(SelectedEnzymecount);
		EnzymeFilterPanel.setBorder(BorderFactory
				.createTitledBorder(MyResource
						.getString("enzymechooser.dialog.filterpanel.title")));
		cutfrequencyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		sequencesizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		overhangPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		cutfrequencyPanel.add(cutfrequencylabel);

		cutfrequencyComboBox.setPreferredSize(new Dimension(50, 20));
		// These exact strings are what getCutfrequencySign returns, so code that compares the sign
		// must use the same texts; "<=" is first and so is the default.
		cutfrequencyComboBox.addItem("<=");
		cutfrequencyComboBox.addItem("=");
		cutfrequencyComboBox.addItem(">=");
		cutfrequencyPanel.add(cutfrequencyComboBox);

		cutfrequencyTextField.setPreferredSize(new Dimension(30, 20));
		// With the defaults, the cut-frequency filter reads "<= 1".
		cutfrequencyTextField.setValue(new Integer(1));
		cutfrequencyTextField.setHorizontalAlignment(JTextField.CENTER);
		cutfrequencyPanel.add(cutfrequencyTextField);

		sequencesizePanel.add(sequencsizelabel);
		sequencesizeComboBox.setPreferredSize(new Dimension(50, 20));
		// Sequence size offers only "=" and ">=", and the field below starts at 6, so the default
		// reads "= 6".
		sequencesizeComboBox.addItem("=");
		sequencesizeComboBox.addItem(">=");
		sequencesizePanel.add(sequencesizeComboBox);
		sequencesizeTextField.setPreferredSize(new Dimension(30, 20));
		sequencesizeTextField.setValue(new Integer(6));
		sequencesizeTextField.setHorizontalAlignment(JTextField.CENTER);
		sequencesizePanel.add(sequencesizeTextField);

		overhangPanel.add(overhanglabel);
		overhangComboBox.setPreferredSize(new Dimension(80, 20));
		// getOverhangValue returns the selected label as shown, such as "No Blunt", and "All" is
		// the default.
		overhangComboBox.addItem("All");
		overhangComboBox.addItem("5'-");
		overhangComboBox.addItem("-3'");
		overhangComboBox.addItem("Blunt");
		overhangComboBox.addItem("No 5'-");
		overhangComboBox.addItem("No -3'");
		overhangComboBox.addItem("No Blunt");
		overhangPanel.add(overhangComboBox);

		filterPanel.add(filterButton);

		EnzymeFilterPanel.setLayout(new FlowLayout());
		EnzymeFilterPanel.add(this.cutfrequencyPanel);
		EnzymeFilterPanel.add(this.sequencesizePanel);
		EnzymeFilterPanel.add(this.overhangPanel);
		EnzymeFilterPanel.add(this.filterPanel);

		this.setLayout(new BorderLayout());
		this.getContentPane().add(enzymePanel, BorderLayout.CENTER);
		this.getContentPane()
				.add(enzymeChooserListPanel, BorderLayout.EAST);
		this.getContentPane().add(bottonPanel_bottom, BorderLayout.PAGE_END);
		this.getContentPane().add(EnzymeFilterPanel, BorderLayout.NORTH);
		// The list is filled before sizing and showing, so the first paint already lists the
		// existing enzymes.
		this.iniyEnzymeList(sframe);

		// wide enough for the filter row, whose Filter button FlowLayout would otherwise wrap out of sight
		this.setSize(Math.max(640, EnzymeFilterPanel.getPreferredSize().width + 30), 480);
		this.setLocationRelativeTo(sframe);
		this.setVisible(true);
	}

	/**
	 * 初始化酶列表 ，将原有的被选中的酶添加到右边的酶列表中
	 * 
	 * @param sframe
	 */
	private void iniyEnzymeList(SequenceFrame sframe) {
		// The list comes from the sequence behind the frame's drawing canvas, and a null or empty
		// list leaves the right-hand list empty.
		ArrayList enzymeList = sframe.getSeqPanel().getSeqDrawCanvas()
				.getSequenceRender().getSequence().getRestrictionEnzymes();
		if (enzymeList != null && enzymeList.size() > 0) {
			for (int i = 0; i < enzymeList.size(); i++) {
				// The cast holds because the list was created with a DefaultListModel.
				DefaultListModel mode = (DefaultListModel) enzymeChooserList
						.getModel();
				RestrictionEnzyme enzyme = (RestrictionEnzyme) enzymeList
						.get(i);
				// Only the name is stored, and nothing removes duplicates: a name that appears
				// twice on the sequence appears twice here.
				mode.addElement(enzyme.getName());
			}
		}
	}

	public EnzymePanel getEnzymePanel() {
		return enzymePanel;
	}

	public JList getEnzymeChooserList() {
		return enzymeChooserList;
	}

	public int getSequencesizeValue() {
		// The field was seeded with Integer 6 in the constructor and is read back as that type, so
		// an untouched field returns 6.
		return ((Integer) sequencesizeTextField.getValue()).intValue();
	}

	public int getCutfrequencyValue() {
		// Returns 1 until the user commits a different number.
		return ((Integer) cutfrequencyTextField.getValue()).intValue();
	}

	public String getSequencesizeSign() {
		return (String) sequencesizeComboBox.getSelectedItem();

	}

	public String getCutfrequencySign() {
		return (String) cutfrequencyComboBox.getSelectedItem();
	}

	public String getOverhangValue() {
		return (String) (overhangComboBox.getSelectedItem());
	}

	public XmlDataTable getEnzymeTable() {
		return dataTable;
	}

	class EnzymeChooserActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Each event carries the command string given to createButton, and that string is all
			// the dispatcher has to tell the buttons apart.
			analysisDispatcher.Dispatcher(e);

		}
	}

	/**
	 * Passes the same dispatcher to the table inside enzymePanel, so events from the table and
	 * from the buttons both reach one handler.
	 */
	public void setAnalysisDispatcher(AnalysisDispatcher analysisDispatcher) {
		this.analysisDispatcher = analysisDispatcher;
		this.enzymePanel.getEnzymeTable().setAnalysisDispatcher(
				analysisDispatcher);
	}

	/**
	 * Gives the data to the panel's table to display as well as storing it for getEnzymeTable.
	 */
	public void setEnzymeTable(XmlDataTable dataTable) {
		this.dataTable = dataTable;
		this.enzymePanel.getEnzymeTable().setEnzymeTable(dataTable);
	}

	public void setFilterButton(boolean value) {
		filterButton.setEnabled(value);
	}

	/**
	 * The selected count is not passed in but read from the list model; for example, setStatus(20,
	 * 12, 8) with three names in the list shows the counts 20, 12, 8 and 3, in the order total,
	 * has site, no site, selected.
	 */
	public void setStatus(int all, int hassite, int nosite) {
		Enzymecount.setText(MyResource
				.getString("enzymeedit.dialog.label.enzymecount")
				+ ":" + all);
		hassiteEnzymecount.setText(MyResource
				.getString("enzymeedit.dialog.label.hassite")
				+ ":" + hassite);
		nositeEnzymecount.setText(MyResource
				.getString("enzymeedit.dialog.label.nosite")
				+ ":" + nosite);
		SelectedEnzymecount.setText(MyResource
				.getString("enzymeedit.dialog.label.selected")
				+ ":" + enzymeChooserList.getModel().getSize());
	}
}
