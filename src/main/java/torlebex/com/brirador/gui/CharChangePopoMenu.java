package torlebex.com.brirador.gui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.FeatureRender;

/**
 * Small popup over a drawn shape (double-click on the selected shape) with a text field holding
 * the shape's text, i.e. the name of its feature. Enter sets the new text and repaints the canvas;
 * Escape or a click elsewhere closes it unchanged.
 */
public class CharChangePopoMenu extends JPopupMenu
{
	private FeatureRender featureRender;
	private JTextField textField = new JTextField(16);

	public CharChangePopoMenu(FeatureRender featureRender)
	{
		this.featureRender = featureRender;
		textField.setFont(GUIConst.FONT_DIALOG);
		// The field is filled once, when the popup is built, so a name changed elsewhere later is
		// not shown.
		textField.setText(featureRender.getBaseObject().getName());
		textField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only Enter (the field's action) applies the text. Closing the popup any other
				// way keeps the old name.
				ChangeText();
			}
		});
		add(textField);
	}

	/**
	 * Shows the popup at the top-left corner of the shape's first line. The shape is kept in
	 * content coordinates, so the canvas's scroll offset is taken off.
	 */
	public void show(Component c, int scrollvalue)
	{
		int x = 0;
		int y = 0;
		BioRender shape = featureRender.getShapebyLine(featureRender.getStartline());
		// With no shape on the start line, the popup opens at the top-left corner of c.
		if (shape != null)
		{
			Rectangle rect = shape.getRectangle();
			x = rect.x;
			y = rect.y - scrollvalue;
		}
		show(c, x, y);
		// All text is selected, so typing replaces the whole name.
		textField.selectAll();
		textField.requestFocusInWindow();
	}

	private void ChangeText()
	{
		featureRender.setName(textField.getText());
		setVisible(false);
		// The invoker is the component given to show, so the canvas that showed the popup redraws
		// the new name.
		getInvoker().repaint();
	}
}
