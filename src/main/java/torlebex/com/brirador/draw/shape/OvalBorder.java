/*
 * Draws the ellipse inscribed in the body rectangle; margin, style, fill and antialiasing all come
 * from RectangleBorder.draw, which calls outline.
 */
package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import torlebex.com.brirador.draw.BioDraw;

/*
 * OvalBorder shape
 * Draw the oval that fits in the rectangle.
 */
public class OvalBorder extends RectangleBorder {

	// constructor
	//=================================================
	public OvalBorder(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int style) {
		super(bioDraw, location, dimension, margin, style);
	}

	/**
	 * The body already excludes the margin, so a 40 by 20 body gives an ellipse touching each side
	 * at its midpoint.
	 */
	protected Shape outline(Rectangle body) {
		return new Ellipse2D.Float(body.x, body.y, body.width, body.height);
	}
}
