package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * LeftArrowLine shape
 * Draw a band with an arrowhead at its left end.
 */
public class LeftArrowLine extends NoArrowLine {

	// constructor
	//=================================================
	public LeftArrowLine(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Arrowhead on the left only, with the body the middle third of the height.
		super(bioDraw, location, dimension, margin, true, false, false);
	}

	/**
	 * false leaves the end without the arrow open, so the outline joins the segment on the
	 * next line.
	 */
	public void setIsclose(boolean isclose) {
		// The arrowhead end is drawn under either style, so only the right end follows isclose.
		setPathstyle(isclose ? BOTHCLOSE : LEFTCLOSE);
	}
}
