/*
 * Builds a joined feature from a base feature and one feature the user picks from a list, then
 * hands it to a FeatureDispatcher. The constructor fills the list through Init and shows the
 * dialog; it is not made modal, so the constructor returns at once and the work happens in the
 * listeners. Selecting an entry asks the dispatcher to show that feature. On OK, ensureJoinFeature
 * clones the base feature, appends every site of the chosen one, and names it from the text field.
 * m_iscomplementary and range then pick the boolean passed to addNewFeature.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.TorlebexMainFrame;

public class JoinFeatureDialog extends JDialog {

	private JPanel inputPanel = new JPanel();

	private JLabel inputLabel = new JLabel(MyResource
			.getString("joinfeature.dialog.panel.inputname"));;

	/**
	 * OK is accepted only when this text is non-empty and a list entry is selected; otherwise a
	 * warning is shown and the dialog stays open.
	 */
	private JTextField inputTextField = new JTextField("New Join Feature");

	@SuppressWarnings("unchecked")
	private JList featureList = new JList(new DefaultListModel());

	private JScrollPane featurePane = new JScrollPane(featureList);

	ToolFactory toolFactory = new ToolFactory();

	MyActionListener m_Listener = new MyActionListener();

	MyListSelectListener mlsl = new MyListSelectListener();

	private JButton ok = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), MyResource.getString("sys.botton.ok"),
			null, "O", "OK", m_Listener);

	private JButton cancel = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), MyResource
			.getString("sys.botton.cancel"), null, "C", "CANCEL", m_Listener);

	private JButton helpBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.help"), "", null, "H",
			"cmd.joinfeaturedialog.help", m_Listener);

	private JPanel buttonPanel = new JPanel();

	private FeatureDispatcher dispatch;

	private Feature featureselect;

	/**
	 * 0 passes false to addNewFeature, 1 passes true, and 2 decides by comparing the selected
	 * index with range; any other value adds nothing.
	 */
	private int m_iscomplementary = 0;

	/**
	 * Used only when m_iscomplementary is 2: indexes below it give false, the rest give true, and
	 * -1 means nothing is added.
	 */
	private int range = 0;

	/**
	 * Holds the dialog itself so the inner listener can use it as the parent of its warning
	 * message.
	 */
	private Component c = this;

	@SuppressWarnings("unchecked")
	public JoinFeatureDialog(Component parent, ArrayList features,
			FeatureDispatcher dispatch, Feature feature, int iscomplementary,
			int range) {
		super(TorlebexMainFrame.MainFrame);
		this.range = range;
		m_iscomplementary = iscomplementary;
		featureselect = feature;
		this.dispatch = dispatch;

		this.setTitle(MyResource.getString("joinfeature.dialog.panel.title"));
		this.featurePane.setBorder(BorderFactory
				.createTitledBorder(MyResource
						.getString("joinfeature.dialog.panel.title")));
		this.setLayout(new BorderLayout());

		this.add(this.featurePane, BorderLayout.CENTER);
		this.buttonPanel.add(ok);
		this.buttonPanel.add(cancel);
		buttonPanel.add(helpBotton);
		this.featureList.addListSelectionListener(mlsl);
		// add feature into list

		Init(features);
		this.inputPanel.add(inputLabel);
		this.inputTextField.setPreferredSize(new Dimension(120, 30));
		this.inputPanel.add(inputTextField);

		this.add(this.inputPanel, BorderLayout.NORTH);
		this.add(buttonPanel, BorderLayout.SOUTH);
		this.setSize(320, 300);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	@SuppressWarnings("unchecked")
	public void Init(ArrayList features) {
		if (features == null)
			return;
		DefaultListModel dlm = (DefaultListModel) featureList.getModel();
		for (int i = 0; i < features.size(); i++) {
			Feature feature = (Feature) features.get(i);
			dlm.addElement(feature);
		}
	}

	private class MyActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("OK")) {
				if (JoinFeatureDialog.this.inputTextField.getText().length() > 0
						&& featureList.getSelectedValue() != null) {
					ensureJoinFeature();
					JoinFeatureDialog.this.dispose();
				} else {
					JOptionPane.showMessageDialog(c, MyResource
							.getString("sys.input.error"), MyResource
							.getString("sys.warn"),
							JOptionPane.INFORMATION_MESSAGE, null);
				}
			}
			if (e.getActionCommand().equals("CANCEL")) {
				JoinFeatureDialog.this.dispose();
			}
			// Initializes the help system on every press before showing the FeatureJoinFeature
			// topic.
			if (e.getActionCommand().equals("cmd.joinfeaturedialog.help")) {
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null, true, "FeatureJoinFeature");
			}

		}

	}

	/**
	 * Worked example: if the chosen feature has sites (10,20) and (30,40), both pairs are added to
	 * the clone after its own sites, in that order. The name comes from the text field and the
	 * type from the chosen feature. With m_iscomplementary 2 and range 3, selecting index 2 passes
	 * false and index 3 passes true.
	 */
	private void ensureJoinFeature() {
		Feature feature = (Feature) featureList.getSelectedValue();
		Feature featureclone = (Feature) featureselect.clone();
		for (int i = 0; i < feature.getSiteCount(); i++) {
			int start = feature.getStart(i);
			int end = feature.getEnd(i);
			featureclone.addSite(start, end);
		}
		featureclone.setName(inputTextField.getText());
		featureclone.setType(feature.getType());

		if (m_iscomplementary == 0) {
			dispatch.addNewFeature(featureclone, false);
		}
		if (m_iscomplementary == 1) {
			dispatch.addNewFeature(featureclone, true);
		}
		if (m_iscomplementary == 2) {
			if (range == -1) {
				return;
			}
			if (featureList.getSelectedIndex() < range) {
				dispatch.addNewFeature(featureclone, false);
			} else {
				dispatch.addNewFeature(featureclone, true);
			}
		}
	}

	/**
	 * Relies on the caller having checked for a selection, since featureList may otherwise return
	 * null here.
	 */
	private void getSelectFeatureAndShow() {
		Feature feature = (Feature) featureList.getSelectedValue();
		dispatch.showSelectFeature(feature);
	}

	private class MyListSelectListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {

			// Only the final event of a selection change is shown, whether made with the mouse or
			// the keys; an empty selection is not shown.
			if (!e.getValueIsAdjusting() && featureList.getSelectedValue() != null) {
				getSelectFeatureAndShow();
			}
		}
	}

}
