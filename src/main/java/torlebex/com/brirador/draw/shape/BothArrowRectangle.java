package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * BothArrowRectangle shape
 * Draw a box pointed at both ends.
 */
public class BothArrowRectangle extends NoArrowLine {

	// constructor
	//=================================================
	public BothArrowRectangle(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Arrow points at both ends, with the body the full height.
		super(bioDraw, location, dimension, margin, true, true, true);
	}
}
