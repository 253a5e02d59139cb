package torlebex.com.brirador.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The colours, stroke and fill paint that a feature shares with all of its shapes. Shapes draw
 * only through these primitives, so changing the BioDraw of a render recolours every shape that
 * was built with it.
 */
public abstract class BioDraw {

    /**
     * Defaults are a dark gray outline, a light gray fill and a 1-pixel solid stroke, used until a
     * renderer sets its own.
     */
    private Color foreGroundColor = Color.darkGray;
    private Paint paint = Color.lightGray;
    private Stroke stroke = new BasicStroke(1.0f);

    /** A line in the fill paint, for shapes that are only a line. */
    public abstract void drawLine(int x1, int y1, int x2, int y2, Graphics2D g);

    /** The outline of a shape in the foreground colour and stroke. */
    public abstract void drawShape(Shape shape, Graphics2D g);

    /** The inside of a shape in the fill paint. */
    public abstract void fillShape(Shape shape, Graphics2D g);

    /** An open path, such as a curve, in the foreground colour and stroke. */
    public abstract void drawPath(Shape path, Graphics2D g);

    public Color getForeGroundColor() {
        return foreGroundColor;
    }

    public void setForeGroundColor(Color foreGroundColor) {
        this.foreGroundColor = foreGroundColor;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Stored as given, so every shape drawn with this BioDraw picks it up at its next paint.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Stroke getStroke() {
        return stroke;
    }

    /**
     * Stored as given; FeatureRender.changeFeatureLine replaces it whenever the line style
     * changes.
     */
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
