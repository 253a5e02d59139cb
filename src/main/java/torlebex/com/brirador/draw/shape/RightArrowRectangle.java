package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * RightArrowRectangle shape
 * Draw a box whose right end is an arrow point.
 */
public class RightArrowRectangle extends NoArrowLine {

	// constructor
	//=================================================
	public RightArrowRectangle(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Same arguments as RightArrowLine except the last flag, true here. The two classes differ
		// in nothing else.
		super(bioDraw, location, dimension, margin, false, true, true);
	}

	/**
	 * false leaves the end without the arrow open, so the outline joins the segment on the
	 * previous line.
	 */
	public void setIsclose(boolean isclose) {
		setPathstyle(isclose ? BOTHCLOSE : RIGHTCLOSE);
	}
}
