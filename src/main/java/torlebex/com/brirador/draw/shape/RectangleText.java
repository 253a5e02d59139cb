package torlebex.com.brirador.draw.shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

/*
 * RectangleText shape
 * Draw a text label. The location is the lower left corner of the text: the letters stand on it,
 * so a label placed at a line's top sits just above that line (enzyme names), and callers move a
 * label down by its height to put the given point at its top edge (codon names). The bounds
 * rectangle starts at the location and has the size of the text; stacking callers compare and
 * move these rectangles.
 */
public class RectangleText extends BioRender {

	private String text;

	private FontFormat fontFormat = new FontFormat();

	// draw a border around the text once, e.g. for a selected enzyme
	private boolean drawborder = false;

	// constructor
	//=================================================
	public RectangleText(BioDraw bioDraw, Point location, String text) {
		// The size starts at zero until resize measures the text.
		super(bioDraw, location, new Dimension(0, 0));
		this.text = text;
		resize();
	}

	// the size follows the text and its font
	private void resize() {
		// The size depends on both the text and the font, so it is measured again whenever either
		// changes.
		setDimesion(new Dimension(fontFormat.getCharsWidth(text), fontFormat.getCharsHeight()));
	}

	/**
	 * The area the letters cover, just above the location.
	 */
	private Rectangle textArea() {
		// At location (10, 50) with text 40 wide and 12 high, the letters cover x 10 to 50 and y
		// 38 to 50.
		return new Rectangle(getLocation().x, getLocation().y - getDimesion().height,
				getDimesion().width, getDimesion().height);
	}

	/**
	 * The bounds rectangle keeps to the location, so a label moved sideways is also compared
	 * at its new place.
	 */
	public void setLocation(Point location) {
		super.setLocation(location);
		getRectangle().x = location.x;
	}

	// This method is overridden from the superclass
	//===============================================================
	public void draw(Graphics2D g) {
		Rectangle area = textArea();
		FontMetrics fm = fontFormat.getFontMetrics();

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// background of the text, when the font has one
		if (fontFormat.getFontBackColor() != null) {
			g.setColor(fontFormat.getFontBackColor());
			// The background is filled before the letters so they are drawn over it.
			g.fill(area);
		}

		g.setFont(fontFormat.getFont());
		g.setColor(fontFormat.getFontColor());
		// Raising the baseline by the descent keeps the low letters above the location.
		g.drawString(text, area.x, area.y + area.height - fm.getDescent());

		if (drawborder)
			getBioDraw().drawShape(area, g);

		// The text hint goes back to the default and not to its earlier value.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
	}

	/**
	 * Hit where the letters are drawn.
	 */
	public boolean contains(Point p) {
		// The hit test uses the text area above the location, not the bounds rectangle that starts
		// at it.
		return textArea().contains(p);
	}

	public void setText(String text) {
		this.text = text;
		resize();
	}

	/**
	 * The format is kept, not copied, so a format shared by several labels recolours them all.
	 */
	public void setFontFormat(FontFormat fontFormat) {
		this.fontFormat = fontFormat;
		// A new font can change the width and height of the label.
		resize();
	}

	public void setFontColor(Color color) {
		// The colour does not change the size, so no resize is needed, and a shared format
		// recolours every label that uses it.
		fontFormat.setFontColor(color);
	}

	public void setDrawBorder(boolean drawborder) {
		this.drawborder = drawborder;
	}
}
