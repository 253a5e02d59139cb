/*
 * Asks for a group size in a small modal dialog and passes it to a DecorateDispatcher's groupBy.
 * Being modal, it blocks the constructor in setVisible until OK or the close button disposes it,
 * and closing by the window button calls nothing on the dispatcher.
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
import javax.swing.JPanel;

import torlebex.com.brirador.event.DecorateDispatcher;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

public class InputGroupByDialog extends JDialog {
	private static final String CMD_OK = "cmd.ok";
	private JLabel inputLable = new JLabel(MyResource
			.getString("inputgroupby.dialog.label"));
	/**
	 * Built from an Integer 0, which the cast in the listener relies on.
	 */
	private JFormattedTextField numField = new JFormattedTextField(0);
	private JPanel inputPanel = new JPanel();
	private ToolFactory toolFactory = new ToolFactory();
	private JPanel buttonPanel = new JPanel();
	private JButton okBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), "", null, "O", CMD_OK,
			new MyActionListener());
	private DecorateDispatcher dispatcher;

	public InputGroupByDialog(Component c, DecorateDispatcher dispatcher) {
		
		super(TorlebexMainFrame.MainFrame);
		this.dispatcher = dispatcher;
		this.setTitle(MyResource.getString("inputgroupby.dialog.title"));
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
		// Set modal before setVisible, so the caller waits here until the dialog is gone.
		this.setModal(true);
		this.setResizable(false);
		this.setSize(200, 100);
		this.setLocationRelativeTo(c);
		this.setVisible(true);
	}
	public static void main(String args[]){
		// Shows the dialog on its own with no owner and no dispatcher.
		new InputGroupByDialog(null,null);
	}
	private class MyActionListener implements ActionListener {

		/**
		 * Only values above 0 reach the dispatcher, and groupBy gets the entered value plus one:
		 * entering 3 calls groupBy(4). Zero or a negative value just closes the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			Integer in = (Integer) numField.getValue();
			if (in > 0)
				dispatcher.groupBy(in+1);
			InputGroupByDialog.this.dispose();
		}

	}

}
