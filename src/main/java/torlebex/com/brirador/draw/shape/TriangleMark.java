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
 * Triangle mark internal shape
 * Draw triangle mark
 */
public class TriangleMark extends BioRender {

	/**
	 * The style values choose where the margin lies relative to the mark.
	 */
	public final static int TOP = 0; // TOP = 0;
	public final static int BOTTOM = 1; // BOTTOM = 1;
	public final static int TOP_BOTTOM = 2; // TOP_BOTTOM = 2;

	/**
	 * Stored from the constructor and read again by draw() for the vertical offset.
	 */
	private int style = 0; // top, bottom, top and bottom = 0, 1, 2;

	// constructor
	//=================================================
	public TriangleMark(BioDraw bioDraw, Point location,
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
				// TOP and BOTTOM both reserve one margin. TOP places it above the mark, and BOTTOM
				// leaves the mark at the location with the margin below.
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin + dimension.height)));
			}
			// for BOTTOM
			if (style == BOTTOM) {
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin + dimension.height)));
			}
			// for TOP_BOTTOM with margin
			if (style == TOP_BOTTOM) {
				// TOP_BOTTOM reserves a margin on both sides, but draw() shifts the mark down by
				// one margin only.
				rect = new Rectangle(location, new Dimension(dimension.width,
						(margin * 2 + dimension.height)));
			}
		}

		// set rectangle with margin
		setRectangle(rect);
	}

	// This method is overridden from the superclass
	// draw the triangle mark
	//===============================================================
	public void draw(Graphics2D g) {
		// variables
		int margin = getMargin();
		// For BOTTOM the location is used unshifted, so the mark touches the top of its bounds.
		Point location = getLocation();
		// The full height is the triangle height; nothing is divided here, unlike the line shapes.
		Dimension dimension = getDimesion();
		Rectangle rect = null;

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

		// apex of triangle mark
		Point apex = new Point(location.x + dimension.width / 2,location.y );

		// left corner
		Point bottomLeft = new Point(location.x,location.y  + dimension.height);

		// right corner
		Point bottomRight = new Point(location.x + dimension.width,location.y  + dimension.height);

		// create path with pyligon drawing
		gp.moveTo(apex.x, apex.y);
		// Apex at top centre and base along the bottom edge. With width 10 and height 12, the
		// points are (x+5, y), (x, y+12) and (x+10, y+12).
		gp.lineTo(bottomLeft.x, bottomLeft.y);
		gp.lineTo(bottomRight.x, bottomRight.y);

		// close
		gp.closePath();

		// fill
		if (isFill())
			getBioDraw().fillShape(gp, g);

		// draw outline
		getBioDraw().drawShape(gp, g);

		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
	}

}
