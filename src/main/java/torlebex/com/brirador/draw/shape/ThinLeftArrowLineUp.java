package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinLeftArrowLineUp shape
 * Draw a thin line with the upper barb of a left arrowhead only,
 * unconnected to the bottom side of the line.
 */
public class ThinLeftArrowLineUp extends ThinLeftArrowLine {

	// constructor
	//=================================================
	public ThinLeftArrowLineUp(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		super(bioDraw, location, dimension, margin, linestyle);
		// Keeps only the upper barb of the single left head, so that head draws nothing below the
		// line.
		setLowerbarb(false);
	}
}
