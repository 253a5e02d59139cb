/*
 * Lays out its children left to right, 4 pixels apart, in a lowered bevel border with a preferred
 * size of 100 by 20 pixels.
 */
package torlebex.com.brirador.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Sunken strip along the bottom of a sequence window.
 */
public class StatusBar extends JPanel
{
	public StatusBar()
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		// Children that have no font of their own use this one.
		setFont(GUIConst.FONT_DIALOG);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setPreferredSize(new Dimension(100, 20));
	}
}
