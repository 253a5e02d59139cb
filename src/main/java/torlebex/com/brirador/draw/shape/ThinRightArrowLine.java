package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinRightArrowLine shape
 * Draw a thin line with a small arrowhead at its right end.
 */
public class ThinRightArrowLine extends ThinBothArrowLine {

	// constructor
	//=================================================
	public ThinRightArrowLine(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		// Head at the right end only. The left end of the line stays plain.
		super(bioDraw, location, dimension, margin, linestyle, false, true);
	}
}
