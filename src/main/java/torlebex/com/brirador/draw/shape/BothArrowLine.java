package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * BothArrowLine shape
 * Draw a band with arrowheads at both ends.
 */
public class BothArrowLine extends NoArrowLine {

	// constructor
	//=================================================
	public BothArrowLine(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// Arrowheads at both ends, with the body the middle third of the height.
		super(bioDraw, location, dimension, margin, true, true, false);
	}
}
