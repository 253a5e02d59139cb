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
 * NoArrowLine shape
 * Draw a band without arrows. The arrow lines and arrow rectangles extend it and only choose
 * which ends carry an arrow and whether the body is the middle third or the whole height.
 */
public class NoArrowLine extends BioRender {

	// path styles: which vertical end edges of the outline are drawn
	public final static int BOTHCLOSE = 0; // both ends closed
	public final static int LEFTCLOSE = 1; // left end closed, right end open
	public final static int RIGHTCLOSE = 2; // right end closed, left end open
	public final static int BOTHOPEN = 3; // both ends open

	/**
	 * When true, the margin is left out above the shape, since the label of the complementary
	 * strand goes below it.
	 */
	private boolean iscomplementary = false;

	/**
	 * The default draws every edge, as for a feature on a single line.
	 */
	private int pathstyle = BOTHCLOSE;

	// arrow ends and body height chosen by the subclass
	private boolean leftarrow = false;
	private boolean rightarrow = false;
	private boolean fullbody = false;

	// constructor
	//=================================================
	public NoArrowLine(BioDraw bioDraw, Point location, Dimension dimension, int margin) {
		// No arrowheads, with the body the middle third of the height.
		this(bioDraw, location, dimension, margin, false, false, false);
	}

	/**
	 * fullbody makes the body as high as the shape (the arrow rectangles); otherwise the body is
	 * the middle third and only the arrowheads reach the full height (the arrow lines).
	 */
	protected NoArrowLine(BioDraw bioDraw, Point location, Dimension dimension, int margin,
			boolean leftarrow, boolean rightarrow, boolean fullbody) {
		super(bioDraw, location, dimension);
		this.leftarrow = leftarrow;
		this.rightarrow = rightarrow;
		this.fullbody = fullbody;

		// set margin
		setMargin(margin);

		// set rectangle with margin
		setRectangle(new Rectangle(location, new Dimension(dimension.width,
				margin + dimension.height)));
	}

	// This method is overridden from the superclass
	//===============================================================
	public void draw(Graphics2D g) {
		Point location = getLocation();
		Dimension dimension = getDimesion();

		// top of the shape: below the margin unless on the complementary strand
		int top = iscomplementary ? location.y : location.y + getMargin();
		int bottom = top + dimension.height;

		// body band
		int bodytop = fullbody ? top : top + dimension.height / 3;
		// Integer thirds: height 30 from top 10 gives a body from 20 to 30; height 31 gives 20 to
		// 30 as well.
		int bodybottom = fullbody ? bottom : top + dimension.height * 2 / 3;

		// arrowheads are as long as half the height, but never longer than half the width
		int head = Math.min(dimension.height / 2, dimension.width / 2);
		int left = location.x;
		int right = location.x + dimension.width;
		int bodyleft = leftarrow ? left + head : left;
		int bodyright = rightarrow ? right - head : right;
		// The arrow tips point at this height.
		int middle = (top + bottom) / 2;

		// These flags only matter for ends without an arrow, since an arrowhead is always
		// outlined.
		boolean leftclose = pathstyle == BOTHCLOSE || pathstyle == LEFTCLOSE;
		boolean rightclose = pathstyle == BOTHCLOSE || pathstyle == RIGHTCLOSE;

		// The area is always closed so it can be filled; the outline skips the open end edges
		// so that a feature running over several lines looks continuous.
		GeneralPath area = new GeneralPath();
		GeneralPath outline = new GeneralPath();
		area.moveTo(bodyleft, bodytop);
		outline.moveTo(bodyleft, bodytop);

		// top edge
		area.lineTo(bodyright, bodytop);
		outline.lineTo(bodyright, bodytop);

		// right end
		if (rightarrow) {
			// From the body's top corner up to the shape's top, out to the tip, back to the
			// bottom, then in to the body's bottom. With a full body the first and last steps have
			// no length.
			float[] xs = { bodyright, right, bodyright, bodyright };
			float[] ys = { top, middle, bottom, bodybottom };
			for (int i = 0; i < xs.length; i++) {
				area.lineTo(xs[i], ys[i]);
				outline.lineTo(xs[i], ys[i]);
			}
		} else {
			area.lineTo(bodyright, bodybottom);
			// An open end moves the pen instead of drawing, so the outline has no vertical edge
			// there while the area still runs along it.
			if (rightclose)
				outline.lineTo(bodyright, bodybottom);
			else
				outline.moveTo(bodyright, bodybottom);
		}

		// bottom edge
		area.lineTo(bodyleft, bodybottom);
		outline.lineTo(bodyleft, bodybottom);

		// left end
		if (leftarrow) {
			float[] xs = { bodyleft, left, bodyleft, bodyleft };
			float[] ys = { bottom, middle, top, bodytop };
			for (int i = 0; i < xs.length; i++) {
				area.lineTo(xs[i], ys[i]);
				outline.lineTo(xs[i], ys[i]);
			}
		} else if (leftclose) {
			// Only a closed left end returns the outline to its start, and closePath below closes
			// the area in any case.
			outline.lineTo(bodyleft, bodytop);
		}
		// Closing only the area keeps the open ends of the outline open.
		area.closePath();

		// prepare antialias
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// fill
		if (isFill())
			getBioDraw().fillShape(area, g);

		// draw outline
		getBioDraw().drawPath(outline, g);

		// set back to default
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public void setPathstyle(int pathstyle) {
		this.pathstyle = pathstyle;
	}

	// set is complemetary
	public void setIscomplementary(boolean iscomplementary) {
		this.iscomplementary = iscomplementary;
	}
}
