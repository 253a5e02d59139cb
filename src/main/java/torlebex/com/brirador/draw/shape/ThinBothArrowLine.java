package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinBothArrowLine shape
 * Draw a thin line with small arrowheads at both ends. The one-ended thin arrow lines extend it
 * and keep only one head; the "Up" variants keep only the upper barb of each head, so the head
 * does not reach down to the bottom side of the line.
 */
public class ThinBothArrowLine extends ThinNoArrowLine {

	private boolean lefthead = true;
	private boolean righthead = true;
	private boolean lowerbarb = true;

	// constructor
	//=================================================
	public ThinBothArrowLine(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		// The public constructor always draws both heads. The one-ended subclasses choose their
		// ends through the protected one.
		this(bioDraw, location, dimension, margin, linestyle, true, true);
	}

	protected ThinBothArrowLine(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle, boolean lefthead, boolean righthead) {
		super(bioDraw, location, dimension, margin, linestyle);
		this.lefthead = lefthead;
		this.righthead = righthead;
	}

	// This method is overridden from the superclass
	// the thin line, then its heads
	//===============================================================
	public void draw(Graphics2D g) {
		super.draw(g);

		// same height as the line drawn by ThinNoArrowLine
		int y = getLocation().y + (isIscomplementary() ? 4 : getMargin() + 4)
				+ getDimesion().height / 3 / 2;

		// barbs rise a sixth of the height (at least 3 pixels) over twice that length
		int barb = Math.max(3, getDimesion().height / 6);
		// A head is never longer than half the line, so two heads meet at most at the middle.
		// Example: height 30 gives barb 5 and length 10, and a width of 12 caps length at 6.
		int length = Math.min(barb * 2, getDimesion().width / 2);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		if (lefthead)
			drawHead(g, getLocation().x, y, length, barb);
		if (righthead)
			drawHead(g, getLocation().x + getDimesion().width, y, -length, barb);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	// barbs from the tip back along the line; a negative length points the head right
	private void drawHead(Graphics2D g, int tipx, int y, int length, int barb) {
		getBioDraw().drawLine(tipx, y, tipx + length, y - barb, g);
		if (lowerbarb)
			getBioDraw().drawLine(tipx, y, tipx + length, y + barb, g);
	}

	/**
	 * false keeps only the upper barb of each head.
	 */
	protected void setLowerbarb(boolean lowerbarb) {
		this.lowerbarb = lowerbarb;
	}
}
