package torlebex.com.brirador.decorate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Line styles of features and drawn shapes: 0 solid, 1 dashed, 2 dotted, 3 dash-dot and
 * 4 long dashes. The dash lengths grow with the line width.
 */
public class LineFormat {

    // dash patterns for a width of 1, indexed by line style; null is a solid line
    private static final float[][] DASHES = { null, { 6f, 4f }, { 1f, 3f },
            { 8f, 3f, 1f, 3f }, { 14f, 5f } };

    /**
     * A style outside 0..4 gives a solid line. A Stroke carries no colour: the colour is applied
     * with setGraphics or by whoever draws with the stroke.
     */
    public static Stroke getStroke(int width, int linestyle, Color color) {
        if (linestyle <= 0 || linestyle >= DASHES.length) {
            return new BasicStroke(width);
        }
        // Cloned so that scaling for one width leaves the shared pattern table as it is.
        float[] dash = DASHES[linestyle].clone();
        for (int i = 0; i < dash.length; i++) {
            // Example: style 1 at width 2 gives dashes of 12 and gaps of 8.
            dash[i] *= width;
        }
        // Dash phase 0 starts every stroke at the beginning of its pattern.
        return new BasicStroke(width, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }

    public static void setGraphics(Graphics2D g, int width, int linestyle, Color color) {
        g.setStroke(getStroke(width, linestyle, color));
        g.setColor(color);
    }
}
