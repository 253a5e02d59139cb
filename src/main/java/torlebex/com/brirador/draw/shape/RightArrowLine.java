package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * RightArrowLine shape
 * Draw a band with an arrowhead at its right end.
 */
public class RightArrowLine extends NoArrowLine {

	// constructor
	//=================================================
	public RightArrowLine(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Differs from RightArrowRectangle only in the last flag, which that class passes as true.
		super(bioDraw, location, dimension, margin, false, true, false);
	}

	/**
	 * false leaves the end without the arrow open, so the outline joins the segment on the
	 * previous line.
	 */
	public void setIsclose(boolean isclose) {
		setPathstyle(isclose ? BOTHCLOSE : RIGHTCLOSE);
	}
}
