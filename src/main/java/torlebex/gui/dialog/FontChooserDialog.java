/*
 * Builds the chooser, fills it from a clone of the caller's FontFormat, then blocks in setVisible
 * until OK, Cancel or the close box disposes it. The two combo boxes and the colour swatch hold
 * the pending choice; showPreview reads them into the preview label whenever one changes. Only OK
 * copies them into the clone and sets changed, so a caller reads HasChanged and then getFontFormat
 * after the constructor returns.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

/**
 * Modal chooser for the base font of a sequence: family (monospaced families only, as the
 * sequence layout needs), size and colour, with a preview. It works on a copy of the given
 * FontFormat; OK marks it changed, and the constructor returns when the dialog closes.
 */
public class FontChooserDialog extends JDialog {
	/**
	 * Action commands routing the buttons and combo boxes through the one listener.
	 */
	private static final String CMD_OK = "cmd.ok", CMD_CANCEL = "cmd.cancel",
			CMD_COLOR = "cmd.fontchooser.color", CMD_CHANGE = "cmd.fontchooser.change";
	/**
	 * Mixed upper and lower case letters show how the font draws both.
	 */
	private static final String PREVIEW = "ATGCATGCAT gattacagat";
	private FontFormat fontFormat;
	/**
	 * Stays false on Cancel or window close; only OK sets it.
	 */
	private boolean changed = false;
	private MyActionListener listener = new MyActionListener();
	private ToolFactory toolFactory = new ToolFactory();
	private JComboBox fontNameBox = new JComboBox(ToolFactory.getFontFamily());
	private JComboBox fontSizeBox = new JComboBox(ToolFactory.size);
	/**
	 * The swatch's background is the pending colour; OK and the preview read it from there.
	 */
	private JButton colorButton = ProgramOptDlg.createSwatch();
	private JLabel previewLabel = new JLabel(PREVIEW, JLabel.CENTER);

	public FontChooserDialog(FontFormat fontformat, TorlebexMainFrame smf) {
		super(TorlebexMainFrame.MainFrame);
		// A clone, so the caller's FontFormat stays unchanged even after OK; the caller takes the
		// edited copy from getFontFormat.
		this.fontFormat = fontformat.clone();
		this.setFont(GUIConst.FONT_DIALOG);
		this.setTitle(MyResource.getString("fontchooser.dialog.title"));

		// Selection happens before the listeners are attached, so it fires no preview update;
		// showPreview is called once the layout is built.
		ProgramOptDlg.selectItem(fontNameBox, fontFormat.getFontName());
		ProgramOptDlg.selectItem(fontSizeBox, Integer.valueOf(fontFormat.getFontSize()));
		fontNameBox.setActionCommand(CMD_CHANGE);
		fontNameBox.addActionListener(listener);
		fontSizeBox.setActionCommand(CMD_CHANGE);
		fontSizeBox.addActionListener(listener);
		colorButton.setBackground(fontFormat.getFontColor());
		colorButton.setPreferredSize(new Dimension(60, 22));
		colorButton.setActionCommand(CMD_COLOR);
		colorButton.addActionListener(listener);

		JPanel choosePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choosePanel.add(new JLabel(MyResource.getString("fontchooser.dialog.font")));
		fontNameBox.setPreferredSize(new Dimension(180, 22));
		choosePanel.add(fontNameBox);
		choosePanel.add(new JLabel(MyResource.getString("fontchooser.dialog.size")));
		choosePanel.add(fontSizeBox);
		choosePanel.add(new JLabel(MyResource.getString("fontchooser.dialog.color")));
		choosePanel.add(colorButton);

		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("fontchooser.dialog.preview")));
		previewPanel.setPreferredSize(new Dimension(420, 110));
		previewPanel.add(previewLabel, BorderLayout.CENTER);
		showPreview();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.ok"), "",
				null, "O", CMD_OK, listener));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.cancel"), "",
				null, "C", CMD_CANCEL, listener));

		this.setLayout(new BorderLayout());
		this.add(choosePanel, BorderLayout.NORTH);
		this.add(previewPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(smf);
		// Modality is set before setVisible, so setVisible blocks and the constructor returns only
		// after dispose.
		this.setModal(true);
		this.setVisible(true);
	}

	public boolean HasChanged() {
		return changed;
	}

	public FontFormat getFontFormat() {
		return fontFormat;
	}

	private void showPreview() {
		// The size box items must be Integers for this cast; the font is always plain style.
		previewLabel.setFont(new Font((String) fontNameBox.getSelectedItem(), Font.PLAIN,
				(Integer) fontSizeBox.getSelectedItem()));
		previewLabel.setForeground(colorButton.getBackground());
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals(CMD_CHANGE))
				showPreview();
			if (cmd.equals(CMD_COLOR)) {
				Color color = JColorChooser.showDialog(FontChooserDialog.this, MyResource
						.getString("sys.dialog.color.select"), colorButton.getBackground());
				// JColorChooser returns null when its dialog is cancelled; the old colour then
				// stays.
				if (color != null) {
					colorButton.setBackground(color);
					showPreview();
				}
			}
			if (cmd.equals(CMD_OK)) {
				fontFormat.setFontName((String) fontNameBox.getSelectedItem());
				fontFormat.setFontSize((Integer) fontSizeBox.getSelectedItem());
				fontFormat.setFontColor(colorButton.getBackground());
				// The font is rebuilt from the fields just set.
				fontFormat.initFont();
				// Set only after the clone holds all three new values.
				changed = true;
				dispose();
			}
			// Nothing is copied into the clone, so changed stays false.
			if (cmd.equals(CMD_CANCEL))
				dispose();
		}
	}
}
