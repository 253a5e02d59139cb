/*
 * A modal dialog that collects a block of free text typed by the user. ShowDialog makes it
 * visible, and because the dialog is modal that call blocks until the OK or Cancel handler
 * disposes it. The handler records which button ended the dialog in m_IsOK, and ShowDialog reads
 * that flag afterwards to return either the typed text or null.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

public class InsertSequenceDialog extends JDialog {
	private JScrollPane sequenceAreaPanel = new JScrollPane();
	private JTextArea sequenceArea = new JTextArea();
	private ToolFactory toolFactory = new ToolFactory();

	/**
	 * Must be declared before ok and cancel, because field initializers run in order and both
	 * buttons take this listener as an argument; declared later, it would still be null when they
	 * are created.
	 */
	private MyActionListener myActionListener = new MyActionListener();

	// the bottom panel on this dialog
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	/**
	 * The action command "OK" is the string the listener compares against, so the two must be
	 * changed together.
	 */
	private JButton ok = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), MyResource.getString("sys.botton.ok"),
			null, "O", "OK", myActionListener);

	private JButton cancel = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), MyResource
			.getString("sys.botton.cancel"), null, "C", "CANCEL",
			myActionListener);

	/**
	 * Starts false and is written only by the listener, so a fresh dialog closed with the window's
	 * close control reports as not confirmed.
	 */
	private boolean m_IsOK = false;

	public InsertSequenceDialog(Component parent) {
		super(TorlebexMainFrame.MainFrame);
		setTitle(MyResource.getString("insertsequence.dialog.title"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		// set the sequence input area in the center of this dialog
		sequenceArea.setLineWrap(true);
		sequenceAreaPanel.getViewport().add(sequenceArea);
		sequenceAreaPanel.setBorder(BorderFactory
				.createTitledBorder(MyResource
						.getString("insertsequence.dialog.panel.title")));
		add(sequenceAreaPanel, BorderLayout.CENTER);

		// set bottom panel.
		// ok button and cancel button
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		add(buttonPanel, BorderLayout.PAGE_END);

		// Modality is what makes setVisible in ShowDialog wait until the dialog is disposed.
		setModal(true);
		setResizable(false);
		setSize(400, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Builds the dialog without showing it; it appears only through ShowDialog.
	 */
	public static void main(String args[]) {
		InsertSequenceDialog d = new InsertSequenceDialog(null);
	}

	/**
	 * Returns the text exactly as typed, which is an empty string when OK is pressed with nothing
	 * entered, and null when the dialog was not confirmed.
	 */
	public String ShowDialog() {
		this.setVisible(true);
		if (m_IsOK) {
			return sequenceArea.getText();
		} else {
			return null;
		}

	}

	private class MyActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("OK")) {
				m_IsOK = true;
				InsertSequenceDialog.this.dispose();
			}
			if (e.getActionCommand().equals("CANCEL")) {
				m_IsOK = false;
				InsertSequenceDialog.this.dispose();
			}

		}

	}
}
