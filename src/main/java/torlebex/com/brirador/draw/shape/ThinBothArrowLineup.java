package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinBothArrowLineup shape
 * Draw a thin line with the upper barbs of arrowheads at both ends,
 * unconnected to the bottom side of the line.
 */
public class ThinBothArrowLineup extends ThinBothArrowLine {

	// constructor
	//=================================================
	public ThinBothArrowLineup(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		super(bioDraw, location, dimension, margin, linestyle);
		// Set after super returns. draw reads lowerbarb only when painting, so both heads lose
		// their lower barb.
		setLowerbarb(false);
	}
}
