/*
 * Asks for a maximum number of characters per line in a small modal dialog and hands it to a
 * DecorateDispatcher's setMaxLineOfChar. The entry is first checked against the dispatcher's
 * getMaxCharCount. A value that is too large keeps the dialog open with a notice so the user can
 * correct it. The window close button disposes the dialog without calling the dispatcher.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import torlebex.com.brirador.event.DecorateDispatcher;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

public class InputMaxCharByDialog extends JDialog {
	private static final String CMD_OK = "cmd.ok";
	private JLabel inputLable = new JLabel(MyResource
			.getString("inputcharby.dialog.label"));
	/**
	 * Starts at Integer 0, so pressing OK without editing sets a maximum of 0.
	 */
	private JFormattedTextField numField = new JFormattedTextField(0);
	private JPanel inputPanel = new JPanel();
	private ToolFactory toolFactory = new ToolFactory();
	private JPanel buttonPanel = new JPanel();
	private JButton okBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), "", null, "O", CMD_OK,
			new MyActionListener());
	private DecorateDispatcher dispatcher;

	public InputMaxCharByDialog(Component c, DecorateDispatcher dispatcher) {
		
		super(TorlebexMainFrame.MainFrame);
		this.dispatcher = dispatcher;
		this.setTitle(MyResource.getString("inputcharby.dialog.title"));
		this.setLayout(new BorderLayout());
		inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		inputPanel.add(inputLable);
		numField.setHorizontalAlignment(JFormattedTextField.CENTER);
		numField.setPreferredSize(new Dimension(30, 20));
		inputPanel.add(numField);
		this.add(inputPanel, BorderLayout.CENTER);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okBotton);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Modal, so the constructor returns only after OK or the close button disposes the dialog.
		this.setModal(true);
		this.setResizable(false);
		this.setSize(200, 100);
		this.setLocationRelativeTo(c);
		this.setVisible(true);
	}
	public static void main(String args[]){
		new InputGroupByDialog(null,null);
	}
	private class MyActionListener implements ActionListener {

		/**
		 * The upper bound is checked first and returns without disposing, so the user can try
		 * again. Example: with a count limit of 80, entering 100 shows the notice, 80 is accepted,
		 * and a negative value closes the dialog without setting anything.
		 */
		public void actionPerformed(ActionEvent e) {
			Integer in = (Integer) numField.getValue();
			if(in>dispatcher.getMaxCharCount()){
				JOptionPane.showMessageDialog(
						TorlebexMainFrame.MainFrame,
						MyResource
								.getString("inputcharby.dialog.notice"),
						MyResource.getString("sys.warn"),
						JOptionPane.INFORMATION_MESSAGE, null);
				return;
			}
			if (in >= 0)
				dispatcher.setMaxLineOfChar(in);
			InputMaxCharByDialog.this.dispose();
		}

	}

}
