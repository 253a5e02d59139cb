/*
 * Renders combo items as icons: an Integer from 1 to images.length picks an icon, anything else
 * becomes text; one label is reused for every cell.
 */
package torlebex.gui.dialog;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws the shape combo boxes of FeatureEditDialog: item n (1 to 16) is shown as images[n - 1].
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer {
	private ImageIcon[] images;

	public ComboBoxRenderer(ImageIcon[] images) {
		this.images = images;
		// JLabel is not opaque by default; without this the selection background would not show.
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		int style = value == null ? 0 : ((Integer) value).intValue();
		// Example: 3 shows images[2]; 0, or 17 with 16 images, shows as text, and null as an empty
		// label.
		if (style >= 1 && style <= images.length) {
			setIcon(images[style - 1]);
			setText(null);
		} else {
			setIcon(null);
			setText(value == null ? "" : value.toString());
		}
		return this;
	}
}
