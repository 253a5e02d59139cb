package torlebex.com.brirador.draw;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * The default BioDraw: draws straight onto the Graphics2D with its stroke, foreground colour and
 * paint.
 */
public class SimpleBioDraw extends BioDraw {

    public void drawLine(int x1, int y1, int x2, int y2, Graphics2D g) {
        g.setStroke(getStroke());
        g.setPaint(getPaint());
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawShape(Shape shape, Graphics2D g) {
        g.setStroke(getStroke());
        // Outlines take the foreground colour while lines and fills take the paint, so a frame can
        // be coloured apart from its fill.
        g.setColor(getForeGroundColor());
        g.draw(shape);
    }

    public void fillShape(Shape shape, Graphics2D g) {
        g.setPaint(getPaint());
        g.fill(shape);
    }

    /**
     * A path is drawn as it is, so an open path stays open.
     */
    public void drawPath(Shape path, Graphics2D g) {
        drawShape(path, g);
    }
}
