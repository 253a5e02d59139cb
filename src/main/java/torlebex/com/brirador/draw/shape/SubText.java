package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

/*
 * SubText shape
 * Draw one letter of a subsequence inside its frame: the location is the top left corner of the
 * letter, which the subsequence render puts at the top of its frame. A matched letter is
 * underlined.
 */
public class SubText extends BioRender {

	private String text;

	private FontFormat fontFormat = new FontFormat();

	// underline for a letter that matches the sequence
	private boolean hasline = false;

	// constructor
	//=================================================
	public SubText(BioDraw bioDraw, Point location, String text) {
		super(bioDraw, location, new Dimension(0, 0));
		this.text = text;
		// The frame is measured with the default FontFormat. setFontFormat measures it again, so
		// the size always follows the font in use.
		setDimesion(new Dimension(fontFormat.getCharsWidth(text), fontFormat.getCharsHeight()));
	}

	// This method is overridden from the superclass
	//===============================================================
	public void draw(Graphics2D g) {
		Point location = getLocation();
		// The baseline sits one descent above the frame's bottom, so letters with descenders stay
		// inside the frame and the underline falls just below it.
		int bottom = location.y + getDimesion().height;

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(fontFormat.getFont());
		g.setColor(fontFormat.getFontColor());
		g.drawString(text, location.x, bottom - fontFormat.getFontMetrics().getDescent());

		// the line runs just under the letter, in its colour
		if (hasline)
			g.drawLine(location.x, bottom + 1, location.x + getDimesion().width, bottom + 1);

		// Text antialiasing goes back to the default hint, so later drawing on the same Graphics2D
		// is not smoothed by this letter's setting.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
	}

	/**
	 * The letter takes the size of the new font.
	 */
	public void setFontFormat(FontFormat fontFormat) {
		this.fontFormat = fontFormat;
		setDimesion(new Dimension(fontFormat.getCharsWidth(text), fontFormat.getCharsHeight()));
	}

	public void setHasLine(boolean hasline) {
		this.hasline = hasline;
	}
}
