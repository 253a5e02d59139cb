/*
 * A small window for one line of text: the text field and both buttons report to one listener,
 * which sends the trimmed text to the EditDispatcher on OK or Enter and disposes the window on
 * every action, so each instance serves one rename. setText seeds the field and selects its
 * contents.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torlebex.com.brirador.event.EditDispatcher;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

/**
 * Asks for a new molecule name; OK passes a non-empty name to EditDispatcher.ChangeMoleculeName.
 * The caller sets the current name, makes the dialog modal and shows it.
 */
public class ReNameDlg extends JDialog {
	/**
	 * Action commands shared by the OK button and the text field, so both reach the same branch of
	 * the listener.
	 */
	private static final String CMD_OK = "cmd.ok", CMD_CANCEL = "cmd.cancel";
	private MyActionListener listener = new MyActionListener();
	private ToolFactory toolFactory = new ToolFactory();
	private JLabel nameLabel = new JLabel(MyResource.getString("rename.dialog.label"));
	private JTextField nameField = new JTextField();
	private JPanel inputPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JButton okBotton = toolFactory.createButton(MyResource.getString("sys.botton.ok"),
			"", null, "O", CMD_OK, listener);
	private JButton cancelBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), "", null, "C", CMD_CANCEL, listener);
	private EditDispatcher editDispatcher;

	/**
	 * smf serves only to place the window; the owner is always the static main frame.
	 */
	public ReNameDlg(TorlebexMainFrame smf, EditDispatcher editDispatcher) {
		super(TorlebexMainFrame.MainFrame);
		this.editDispatcher = editDispatcher;
		this.setTitle(MyResource.getString("rename.dialog.title"));
		this.setLayout(new BorderLayout());
		inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		inputPanel.add(nameLabel);
		nameField.setPreferredSize(new Dimension(200, 22));
		// Enter in the field works as OK.
		nameField.setActionCommand(CMD_OK);
		nameField.addActionListener(listener);
		inputPanel.add(nameField);
		this.add(inputPanel, BorderLayout.CENTER);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okBotton);
		buttonPanel.add(cancelBotton);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(smf);
	}

	/**
	 * Selecting all lets the first keystroke replace the old name.
	 */
	public void setText(String name) {
		nameField.setText(name);
		nameField.selectAll();
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Any command other than CMD_OK, that is Cancel, skips the rename but still closes the
			// window.
			if (e.getActionCommand().equals(CMD_OK)) {
				// Surrounding spaces are dropped, so a field holding only spaces arrives as "".
				editDispatcher.ChangeMoleculeName(nameField.getText().trim());
			}
			ReNameDlg.this.dispose();
		}
	}
}
