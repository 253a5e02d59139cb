package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

/*
 * NoArrowLine internal shape
 * Draw thin line without arrows
 */
public class ThinNoArrowLine extends BioRender {

	/**
	 * When true, draw() ignores the margin and offsets the line by 4 pixels only.
	 */
	private boolean iscomplementary = false; // negative strand

	/**
	 * These position constants are declared but not read by this class.
	 */
	public final static int TOP = 0; // TOP = 0;
	public final static int BOTTOM = 1; // BOTTOM = 1;
	public final static int TOP_BOTTOM = 2; // TOP_BOTTOM = 2;

	/**
	 * Not set by the constructor; the linestyle argument is not stored.
	 */
	private int style = 0; // top, bottom, top and bottom = 0, 1, 2;

	// fill variables
	private boolean m_isfill = false;

	// constructor
	//=================================================
	public ThinNoArrowLine(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int linestyle) {

		// The superclass stores location and dimension before the margin and bounds are applied.
		super(bioDraw, location, dimension);

		// set margin
		setMargin(margin);

		// set rectangle
		// compute height
		Rectangle rect = null;

		{
			// The bounds height is margin + height/3, because the line occupies only a third of
			// the given height.
			rect = new Rectangle(location, new Dimension(dimension.width,
					(margin + dimension.height / 3)));
		}

		// set rectangle with margin
		setRectangle(rect);
	}

	// This method is overridden from the superclass
	// one line style path
	//===============================================================
	public void draw(Graphics2D g) {

		// location
		Point location = null;

		// offset based on reverse and complementary
		{
			// The line sits at the offset plus half of height/3, in integer division. With height
			// 30 and margin 10, it is drawn at y + 10 + 4 + 5.
			if (iscomplementary) {
				// location
				location = new Point(getLocation().x, getLocation().y + 4);
			} else {
				// location
				location = new Point(getLocation().x, getLocation().y
						+ getMargin() + 4);
			}
		}

		// dimension
		Dimension dimension = new Dimension(getDimesion().width, getDimesion().height / 3);

		// prepare antialias
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// start point
		Point2D.Float startPoint = new Point2D.Float(location.x, location.y + dimension.height / 2);

		// end point
		Point2D.Float endPoint = new Point2D.Float(location.x + dimension.width, location.y + dimension.height / 2);

		// draw line style path
		getBioDraw().drawLine((int) startPoint.x, (int) startPoint.y, (int) endPoint.x, (int) endPoint.y, g );
		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

	}

	// get is complementary
	public boolean isIscomplementary() {
		// Read by draw() to decide whether the margin offset is applied.
		return iscomplementary;
	}

	// set is complemetary
	public void setIscomplementary(boolean iscomplementary) {
		// Affects only the next draw(); the bounds keep the margin.
		this.iscomplementary = iscomplementary;
	}
}
