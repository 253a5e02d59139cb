package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

/*
 * Uparrow mark internal shape
 * Draw up arrow mark
 */
public class UpArrowMark extends BioRender {

	/**
	 * The style values choose where the margin lies relative to the arrow mark.
	 */
	public final static int TOP = 0; // TOP = 0;
	public final static int BOTTOM = 1; // BOTTOM = 1;
	public final static int TOP_BOTTOM = 2; // TOP_BOTTOM = 2;

	/**
	 * Stored from the constructor; draw() reads it to decide whether to shift down by the margin.
	 */
	private int style = 0; // top, bottom, top and bottom = 0, 1, 2;

	// constructor
	//=================================================
	public UpArrowMark(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int style) {

		// Location and dimension must be stored before the margin and bounds are set.
		super(bioDraw, location, dimension);

		// set style
		this.style = style;

		// set margin
		setMargin(margin);

		// set rectangle
		// compute height
		Rectangle rect = null;

		{
			// state for TOP
			if (style == TOP) {
				// TOP and BOTTOM reserve one margin. Only TOP shifts the drawing below it.
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin + dimension.height)));
			}
			// for BOTTOM
			if (style == BOTTOM) {
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin  + dimension.height)));
			}
			// for TOP_BOTTOM with margin
			if (style == TOP_BOTTOM) {
				// TOP_BOTTOM reserves two margins, but the mark is shifted by one, leaving the
				// other below it.
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin * 2 + dimension.height)));
			}
		}

		// set rectangle with margin
		setRectangle(rect);
	}

	// This method is overridden from the superclass
	// draw the up arrow mark
	//===============================================================
	public void draw(Graphics2D g) {
		// variables
		int margin = getMargin();
		// For BOTTOM no shift is applied, so the apex sits on the location's y.
		Point location = getLocation();
		// Width sets the apex centre, and height sets the base and the notch depth.
		Dimension dimension = getDimesion();

		// upper case of style = 0 or 2
		if (style == TOP)
			location = new Point(location.x, location.y + margin);

		// upper case of style = 0 or 2
		if (style == TOP_BOTTOM)
			location = new Point(location.x, location.y + margin);
		
		// prepare antialias
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// path
		GeneralPath gp = new GeneralPath();
		
		// apex of arrow mark
		Point apex = new Point(location.x + dimension.width / 2,location.y );
		
		// left corner
		Point bottomLeft = new Point(location.x,location.y  + dimension.height);
		
		// medium corner
		Point bottomMedium = new Point(location.x + dimension.width / 2,location.y  + dimension.height / 3 * 2);

		// right corner
		Point bottomRight = new Point(location.x + dimension.width,location.y  + dimension.height);
		
		// create path with pyligon drawing
		gp.moveTo(apex.x, apex.y);
		// The outline runs apex, left corner, notch, right corner, then closes back to the apex,
		// giving an arrowhead with a notched base.
		gp.lineTo(bottomLeft.x, bottomLeft.y);
		// The notch lies at height / 3 * 2 in integer division, computed left to right. Height 30
		// gives 20; height 10 gives 3 * 2 = 6, not 6.67.
		gp.lineTo(bottomMedium.x, bottomMedium.y);
		// The right corner mirrors the left so the notch stays centred under the apex.
		gp.lineTo(bottomRight.x, bottomRight.y);
		
		// close
		gp.closePath();

		// fill
		if (isFill())
			getBioDraw().fillShape(gp, g);

		// draw outline
		getBioDraw().drawShape(gp, g);

		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

	}

}
