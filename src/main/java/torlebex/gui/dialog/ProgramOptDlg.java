/*
 * Each control is created from the current static values in ProgramOptionData, so the dialog opens
 * showing the stored options. The eight colour swatches hold their pending colours in their own
 * backgrounds and share one action command; the listener finds the clicked swatch from the event
 * source. OK runs saveOptions, which copies every control back into ProgramOptionData, rebuilds
 * the default font and writes the file; Cancel and the close box drop the edits. createSwatch and
 * selectItem are package helpers also used by FontChooserDialog.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

/**
 * Modal editor of the program options kept in ProgramOptionData: the default font (family, size,
 * colour), the colours of the bases A, G, C and T, the two caret colours and the background. OK
 * stores them in ProgramOptionData and writes the options file; windows opened afterwards use
 * them.
 */
public class ProgramOptDlg extends JDialog {
	/**
	 * Commands that route every control through the one listener.
	 */
	private static final String CMD_OK = "cmd.ok", CMD_CANCEL = "cmd.cancel",
			CMD_COLOR = "cmd.prgoptdialog.color", CMD_HELP = "cmd.prgoptdialog.help";
	/**
	 * Declared before the colour buttons: field initialisers run in order, and createColorButton
	 * attaches this listener.
	 */
	private MyActionListener listener = new MyActionListener();
	private ToolFactory toolFactory = new ToolFactory();
	private JComboBox fontNameBox = new JComboBox(ToolFactory.getFontFamily());
	private JComboBox fontSizeBox = new JComboBox(ToolFactory.size);
	/**
	 * The font colour is read from the stored font format; the other seven from
	 * ProgramOptionData's colour fields.
	 */
	private JButton fontColor = createColorButton(ProgramOptionData.fontformat.getFontColor());
	private JButton colorA = createColorButton(ProgramOptionData.colorA);
	private JButton colorG = createColorButton(ProgramOptionData.colorG);
	private JButton colorC = createColorButton(ProgramOptionData.colorC);
	private JButton colorT = createColorButton(ProgramOptionData.colorT);
	private JButton colorCaret1 = createColorButton(ProgramOptionData.colorCaret1);
	private JButton colorCaret2 = createColorButton(ProgramOptionData.colorCaret2);
	private JButton colorBackground = createColorButton(ProgramOptionData.colorBackground);

	/**
	 * Returns only after the dialog is disposed, because it is modal and made visible at the end.
	 */
	public ProgramOptDlg(TorlebexMainFrame smf) {
		super(TorlebexMainFrame.MainFrame);
		this.setFont(GUIConst.FONT_DIALOG);
		this.setTitle(MyResource.getString("programopt.dialog.title"));

		// selectItem adds a stored family or size missing from the lists, so OK writes it back
		// unchanged.
		selectItem(fontNameBox, ProgramOptionData.fontformat.getFontName());
		selectItem(fontSizeBox, Integer.valueOf(ProgramOptionData.fontformat.getFontSize()));
		fontNameBox.setPreferredSize(new Dimension(180, 22));
		JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fontPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("programopt.dialog.font")));
		fontPanel.add(new JLabel(MyResource.getString("fontchooser.dialog.font")));
		fontPanel.add(fontNameBox);
		fontPanel.add(new JLabel(MyResource.getString("fontchooser.dialog.size")));
		fontPanel.add(fontSizeBox);
		fontPanel.add(new JLabel(MyResource.getString("fontchooser.dialog.color")));
		fontPanel.add(fontColor);

		JPanel basePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		basePanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("programopt.dialog.basecolor")));
		addColor(basePanel, "A", colorA);
		addColor(basePanel, "G", colorG);
		addColor(basePanel, "C", colorC);
		addColor(basePanel, "T", colorT);

		JPanel pagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pagePanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("programopt.dialog.page")));
		addColor(pagePanel, MyResource.getString("programopt.dialog.caret1"), colorCaret1);
		addColor(pagePanel, MyResource.getString("programopt.dialog.caret2"), colorCaret2);
		addColor(pagePanel, MyResource.getString("programopt.dialog.background"),
				colorBackground);

		// Three equal rows: font, base colours, page colours.
		JPanel centerPanel = new JPanel(new GridLayout(3, 1));
		centerPanel.add(fontPanel);
		centerPanel.add(basePanel);
		centerPanel.add(pagePanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.ok"), "",
				null, "O", CMD_OK, listener));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.cancel"), "",
				null, "C", CMD_CANCEL, listener));
		buttonPanel.add(toolFactory.createButton(MyResource.getString("sys.botton.help"), "",
				null, "H", CMD_HELP, listener));

		this.setLayout(new BorderLayout());
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(smf);
		// Modality before setVisible makes setVisible block until OK, Cancel or the close box.
		this.setModal(true);
		this.setVisible(true);
	}

	/**
	 * A button that paints only its background, so it is a plain colour swatch.
	 */
	static JButton createSwatch() {
		return new JButton() {
			// Overrides paint completely, so no border, text or pressed look is drawn; the button
			// is just its background.
			public void paint(Graphics g) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
	}

	private JButton createColorButton(Color color) {
		JButton button = createSwatch();
		button.setBackground(color);
		// Every swatch here is 40 by 22 pixels; FontChooserDialog resizes its own.
		button.setPreferredSize(new Dimension(40, 22));
		button.setActionCommand(CMD_COLOR);
		button.addActionListener(listener);
		return button;
	}

	private static void addColor(JPanel panel, String label, JButton button) {
		panel.add(new JLabel(label));
		panel.add(button);
	}

	/**
	 * Selects the current value, adding it first when the list lacks it, so OK keeps it.
	 */
	static void selectItem(JComboBox box, Object item) {
		// A JComboBox built from an array uses a DefaultComboBoxModel, which this cast needs.
		// Example: a stored size of 15 missing from the list is appended and then selected.
		if (((DefaultComboBoxModel) box.getModel()).getIndexOf(item) < 0)
			box.addItem(item);
		box.setSelectedItem(item);
	}

	private void saveOptions() {
		// The size box items must be Integers for this cast.
		ProgramOptionData.fontformat.setFontName((String) fontNameBox.getSelectedItem());
		ProgramOptionData.fontformat.setFontSize((Integer) fontSizeBox.getSelectedItem());
		ProgramOptionData.fontformat.setFontColor(fontColor.getBackground());
		// The font is rebuilt only after name, size and colour are all set.
		ProgramOptionData.fontformat.initFont();
		ProgramOptionData.colorA = colorA.getBackground();
		ProgramOptionData.colorG = colorG.getBackground();
		ProgramOptionData.colorC = colorC.getBackground();
		ProgramOptionData.colorT = colorT.getBackground();
		ProgramOptionData.colorCaret1 = colorCaret1.getBackground();
		ProgramOptionData.colorCaret2 = colorCaret2.getBackground();
		ProgramOptionData.colorBackground = colorBackground.getBackground();
		// Written last, so the file holds all the new values.
		ProgramOptionData.saveToFile();
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals(CMD_COLOR)) {
				// The clicked swatch, which holds both the starting and the chosen colour.
				JButton button = (JButton) e.getSource();
				Color color = JColorChooser.showDialog(ProgramOptDlg.this, MyResource
						.getString("sys.dialog.color.select"), button.getBackground());
				// null means the colour chooser was cancelled; the swatch keeps its colour.
				if (color != null)
					button.setBackground(color);
			}
			if (cmd.equals(CMD_OK)) {
				saveOptions();
				dispose();
			}
			if (cmd.equals(CMD_CANCEL))
				dispose();
			if (cmd.equals(CMD_HELP)) {
				StudioHelp.initializeHelp();
				// Help leaves the dialog open.
				StudioHelp.showHelp(null, true, "EditProgramOptions");
			}
		}
	}
}
