package torlebex.com.brirador.draw.shape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import torlebex.com.brirador.draw.BioDraw;
import torlebex.com.brirador.draw.BioRender;

/*
 * RectangleBorder shape
 * Draw a rectangle outline, filled with the paint when the fill flag is set. RoundRectangle and
 * OvalBorder extend it and only change the outline.
 */
public class RectangleBorder extends BioRender {

	/**
	 * The style values choose where the margin lies relative to the rectangle, as for
	 * TriangleMark.
	 */
	private final static int TOP = 0;
	private final static int BOTTOM = 1;
	private final static int TOP_BOTTOM = 2;

	private int style = TOP;

	// constructor
	//=================================================
	public RectangleBorder(BioDraw bioDraw, Point location,
			Dimension dimension, int margin, int style) {

		// Location and dimension must be stored before the margin and bounds are set.
		super(bioDraw, location, dimension);

		// set style
		this.style = style;

		// set margin
		setMargin(margin);

		// TOP_BOTTOM keeps a margin on both sides, the others one
		int margins = (style == TOP_BOTTOM) ? margin * 2 : margin;

		// set rectangle with margin
		setRectangle(new Rectangle(location, new Dimension(dimension.width,
				margins + dimension.height)));
	}

	// This method is overridden from the superclass
	//===============================================================
	public void draw(Graphics2D g) {
		Point location = getLocation();

		// the margin lies above the body for TOP and TOP_BOTTOM, below it for BOTTOM
		int top = (style == BOTTOM) ? location.y : location.y + getMargin();
		// The fill and the outline use the same shape, so a subclass that changes outline changes
		// both.
		Shape shape = outline(new Rectangle(location.x, top, getDimesion().width,
				getDimesion().height));

		// prepare antialias
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// fill
		if (isFill())
			getBioDraw().fillShape(shape, g);

		// draw outline
		getBioDraw().drawShape(shape, g);

		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * The outline drawn in the body rectangle.
	 */
	protected Shape outline(Rectangle body) {
		return body;
	}
}
