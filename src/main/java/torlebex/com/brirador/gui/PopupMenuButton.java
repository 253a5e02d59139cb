package torlebex.com.brirador.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Toolbar button split in two parts: the main part sends the button's command with the current
 * value (getValue), and the narrow arrow part on the right opens a popup with a grid of choices
 * (addItem). The buttons of the grid carry their own listener (ToolFactory.MyActionListener),
 * which sets the new value, calls popDown and then sends the button's command again with this
 * button as the source.
 * <p>
 * A press on the arrow part also ends in an action event (it is still a JButton), so the
 * receivers ask HasResponder first: it is false when the last press only opened the popup.
 */
public class PopupMenuButton extends JButton
{
	/** Width of the arrow part at the right edge. */
	private static final int ARROW_WIDTH = 11;

	private Object m_value;
	private JPopupMenu popupMenu = new JPopupMenu();
	private boolean m_hasresponder = true;

	public PopupMenuButton(ImageIcon icon)
	{
		super(icon);
		// Not focusable, so a click leaves keyboard focus where it was.
		setFocusable(false);
		// Room on the right for the arrow part.
		setMargin(new Insets(2, 2, 2, 2 + ARROW_WIDTH));
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// The arrow part is the last 11 pixels. For example, on a 40-pixel button, presses
				// at x 29 to 39 open the popup.
				if (e.getX() >= getWidth() - ARROW_WIDTH)
				{
					// Presses come before the action event of the same click, so that event
					// already sees false and is skipped.
					m_hasresponder = false;
					popupMenu.show(PopupMenuButton.this, 0, getHeight());
				}
				else
				{
					m_hasresponder = true;
				}
			}
		});
	}

	/**
	 * Fills the popup with the buttons in a grid of rows x cols under the title. Buttons beyond
	 * rows x cols (the "more" button of the colour grids) go in a row of their own below the grid.
	 */
	public void addItem(ArrayList buttons, int rows, int cols, String title)
	{
		// Earlier items are removed first, so calling this again replaces the choices.
		popupMenu.removeAll();
		JPanel panel = new JPanel(new BorderLayout(0, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		if (title != null && title.length() > 0)
		{
			JLabel label = new JLabel(title);
			label.setFont(GUIConst.FONT_MENU);
			panel.add(label, BorderLayout.NORTH);
		}
		// GridLayout throws if rows and cols are both zero. With rows above zero, the column count
		// follows from the number of buttons.
		JPanel grid = new JPanel(new GridLayout(rows, cols, 1, 1));
		// One column, with as many rows as the extra buttons need.
		JPanel extra = new JPanel(new GridLayout(0, 1, 1, 1));
		for (int i = 0; i < buttons.size(); i++)
		{
			JComponent button = (JComponent) buttons.get(i);
			if (button instanceof JButton)
			{
				((JButton) button).setMargin(new Insets(1, 1, 1, 1));
				((JButton) button).setFocusable(false);
			}
			// For example, a 4 x 4 grid with 17 buttons: the first 16 fill the grid and the 17th
			// goes below it.
			if (i < rows * cols)
			{
				grid.add(button);
			}
			else
			{
				extra.add(button);
			}
		}
		panel.add(grid, BorderLayout.CENTER);
		if (extra.getComponentCount() > 0)
		{
			panel.add(extra, BorderLayout.SOUTH);
		}
		popupMenu.add(panel);
		// pack sizes the popup to the new panel before it is next shown.
		popupMenu.pack();
	}

	/** Closes the popup after a pick; the command sent next must be answered. */
	public void popDown()
	{
		popupMenu.setVisible(false);
		m_hasresponder = true;
	}

	/** False when the last press was on the arrow part, which only opens the popup. */
	public boolean HasResponder()
	{
		return m_hasresponder;
	}

	public void ChangeIcon(ImageIcon icon)
	{
		setIcon(icon);
		repaint();
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		this.m_value = value;
	}

	/** Draws the divider and the down arrow of the arrow part over the button. */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// x is the same boundary that mousePressed tests, so the divider marks the clickable arrow
		// part.
		int x = getWidth() - ARROW_WIDTH;
		int h = getHeight();
		g.setColor(Color.GRAY);
		g.drawLine(x, 3, x, h - 4);
		// The arrow is greyed together with the button.
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
		int cx = x + ARROW_WIDTH / 2;
		int cy = h / 2 - 1;
		// A triangle 7 pixels wide and 4 high, pointing down with its tip under the centre of the
		// arrow part.
		g.fillPolygon(new int[] { cx - 3, cx + 4, cx }, new int[] { cy, cy, cy + 4 }, 3);
	}
}
