package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;

import torlebex.com.brirador.draw.BioDraw;

/*
 * ThinLeftArrowLine shape
 * Draw a thin line with a small arrowhead at its left end.
 */
public class ThinLeftArrowLine extends ThinBothArrowLine {

	// constructor
	//=================================================
	public ThinLeftArrowLine(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {
		// Head at the left end only. The right end of the line stays plain.
		super(bioDraw, location, dimension, margin, linestyle, true, false);
	}
}
