package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinRightArrowLineUp shape
 * Draw a thin line with the upper barb of a right arrowhead only,
 * unconnected to the bottom side of the line.
 */
public class ThinRightArrowLineUp extends ThinRightArrowLine {

	// constructor
	//=================================================
	public ThinRightArrowLineUp(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		super(bioDraw, location, dimension, margin, linestyle);
		// Keeps only the upper barb of the single right head, so that head draws nothing below the
		// line.
		setLowerbarb(false);
	}
}
