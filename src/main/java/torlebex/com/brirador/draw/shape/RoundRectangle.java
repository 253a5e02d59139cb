package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import torlebex.com.brirador.draw.BioDraw;

/*
 * RoundRectangle shape
 * Draw a rectangle outline with rounded corners.
 */
public class RoundRectangle extends RectangleBorder {

	// constructor
	//=================================================
	public RoundRectangle(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int style) {
		super(bioDraw, location, dimension, margin, style);
	}

	// the corners are rounded over a quarter of the shorter side
	protected Shape outline(Rectangle body) {
		// Example: a 40 by 20 body gives an arc of 10, so each corner radius is 5. A zero side
		// gives square corners.
		float arc = Math.min(body.width, body.height) / 2f;
		return new RoundRectangle2D.Float(body.x, body.y, body.width, body.height, arc, arc);
	}
}
