package torlebex.com.brirador.draw.shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

//**===================================
// Curve class
// Class to draw sine arc
// You can make with this curve objects
//====================================*/

public class Curve extends BioRender {

	// arc motion style
	//==========================
	public static final int SINGLESHOW = 0; // single curve
	/**
	 * Selects the mirrored second sine path in draw(); any other style value draws only the single
	 * curve.
	 */
	public static final int DUOBLESHOW = 1; // double curve

	private boolean iscomplementary = false;

	public final static int TOP = 0; // TOP = 0;
	public final static int BOTTOM = 1; // BOTTOM = 1;
	public final static int TOP_BOTTOM = 2; // TOP_BOTTOM = 2;

	private int style = 0; // single or double curve

	// constant for sine arc
	private float arc = 0.5f;

	// constructor
	//=================================================
	public Curve(BioDraw bioDraw, Point location,
			Dimension dimension, int margin) {

		// The superclass stores location and dimension before the margin and bounding rectangle
		// are set here.
		super(bioDraw, location, dimension);

		// red default
		getBioDraw().setForeGroundColor(Color.red);

		// set margin
		setMargin(margin);

		// set rectangle
		// compute height
		Rectangle rect = new Rectangle(location, new Dimension(dimension.width,
				(margin + 3 + dimension.height / 3 + 3)));

		// The bounds height is margin + 3 + height/3 + 3, matching draw(), which shifts the curve
		// down by margin + 3 and uses a wave band of height/3.
		setRectangle(rect);
	}

	// This method is overridden from the superclass
	// draw line style path
	//===============================================================
	public void draw(Graphics2D g) {

		// location
		Point location = null;

		// offset based on reverse and complementary
		{
			// A complementary curve skips the margin and is shifted only by the fixed 3 pixels;
			// otherwise the margin is added above it.
			if (iscomplementary) {
				// location
				location = new Point(getLocation().x, getLocation().y + 3);
			} else {
				// location
				location = new Point(getLocation().x, getLocation().y
						+ getMargin() + 3);
			}
		}

		// dimension
		Dimension dimension = new Dimension(getDimesion().width, getDimesion().height);

		// half of a third of the height
		float r = (float) dimension.height / 3 / 2;

		// path
		GeneralPath gp = new GeneralPath();
		// second path
		GeneralPath gp1 = new GeneralPath();

		// start point
		Point2D.Float startPoint = new Point2D.Float(location.x, location.y + r);

		// positin for sine arc must be center of length of each segment(step)
		//=====================================================================
		// last lenght which is not drawed with sine arc
		float lastlenght = dimension.width % (2 * r);

		// half of last length
		float linelenght = lastlenght / 2;

		// loop for drawing all points of curve line
		float i = 0;
		// r is a sixth of the height, so the wave band is height/3. With height 30, r = 5 and the
		// curve swings between y + 0 and y + 10.
		float steplength = 0;

		// The sine part covers width minus lastlenght, shifted right by linelenght. With width 105
		// and r = 5, lastlenght = 5 and linelenght = 2.5, so i runs 0..100 and x runs from 2.5 to
		// 102.5.
		for (i = 0; i <= (dimension.width - lastlenght); i += 1.0f) {
			// compute step length of top arc
			steplength = r * (float) Math.sin(i * arc);

			// compute y location
			float y = location.y + steplength + r;

			// compute step point of top arc with offset
			Point2D.Float point = new Point2D.Float(location.x + i + linelenght, y);

			// first line
			if (i == 0) {
				// At i = 0, sin is 0, so point.y equals startPoint.y. Both paths start at the left
				// edge on the centre line, and the first lineTo fills the linelenght gap.
				gp.moveTo(startPoint.x, point.y);
				// second path
				gp1.moveTo(startPoint.x, point.y);
			}

			// line to top
			gp.lineTo(point.x, point.y);

			// draw last line
			if (i >= (dimension.width - lastlenght)) {
				// end point
				Point2D.Float endPoint = new Point2D.Float(location.x + dimension.width, location.y
						+ r);

				// last line
				//============================================================================
				// last line contains offset of half length becasu line goez up 3.14/2
				// so that line does not have left and right space of half width
				//============================================================================
				gp.lineTo( endPoint.x, point.y);
			}

			// draw second sine arc when double curve is setted
			//==============================================
			if (style == DUOBLESHOW) {
				// Negates the same sine step, so the second path mirrors the first about the
				// centre line.
				y = location.y - steplength + r;

				// and bottom sine arcstep point with offset
				point = new Point2D.Float(location.x + i + linelenght, y);

				// gp1 only collects sine points for DUOBLESHOW. In single style it still gets a
				// moveTo and a final lineTo, but it is never drawn.
				gp1.lineTo(point.x, point.y);
			}

			// draw last line
			if (i >= (dimension.width - lastlenght)) {
				// end point
				Point2D.Float endPoint = new Point2D.Float(location.x + dimension.width, location.y
						+ r);

				// last line
				gp1.lineTo( endPoint.x, point.y);
			}
		}

		// prepare antialias
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// set stroke of parent class
		if (style == DUOBLESHOW) {
			// The second path is drawn directly with the inverted foreground colour, before the
			// main path. The main path is painted over it wherever they cross.
			g.setStroke(getStroke());
			// foreground color
			g.setColor(getTransferBackColor(getForeGroundColor()));

			// draw second line of double sine curve
			g.draw(gp1);
		}

		// draw path when it is necessary
		if(isHasborder())
			getBioDraw().drawPath(gp, g);

		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

	}

	// get is complementary
	public boolean isIscomplementary() {
		// Read by draw() to choose between the 3-pixel offset and the margin + 3 offset.
		return iscomplementary;
	}

	// set is complemetary
	public void setIscomplementary(boolean iscomplementary) {
		// Takes effect on the next draw(); the bounding rectangle set in the constructor does not
		// change.
		this.iscomplementary = iscomplementary;
	}

	// compute transfer color between back and fore color
	//===============================================
	public static Color getTransferBackColor(Color color) {
		// invert each RGB component
		{
			// Each RGB channel is inverted, for example red (255,0,0) becomes (0,255,255). Alpha
			// is not carried over.
			int red, blue, green;
			red = 255 - color.getRed();
			blue = 255 - color.getBlue();
			green = 255 - color.getGreen();

			// set color
			return new Color(red, green, blue);
		}
	}
	// set style
	public void setStyle(int value)
	{
		// Expected to be SINGLESHOW or DUOBLESHOW; only DUOBLESHOW changes what draw() does.
		style = value;
	}
	// reutrn style
	public int getStyle()
	{
		// Returns the value last passed to setStyle, or SINGLESHOW by default.
		return style;
	}
}
