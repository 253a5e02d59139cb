package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * LeftArrowRectangle shape
 * Draw a box whose left end is an arrow point.
 */
public class LeftArrowRectangle extends NoArrowLine {

	// constructor
	//=================================================
	public LeftArrowRectangle(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Arrow point on the left only, with the body the full height.
		super(bioDraw, location, dimension, margin, true, false, true);
	}

	/**
	 * false leaves the end without the arrow open, so the outline joins the segment on the
	 * next line.
	 */
	public void setIsclose(boolean isclose) {
		// The arrow end is drawn under either style, so only the right end follows isclose.
		setPathstyle(isclose ? BOTHCLOSE : LEFTCLOSE);
	}
}
