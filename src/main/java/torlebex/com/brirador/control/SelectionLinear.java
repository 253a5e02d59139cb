package torlebex.com.brirador.control;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceLinearRender;
import torlebex.com.brirador.draw.SequenceRender;

/**
 * Selection on the linear map. A selected feature is drawn highlighted like in the sequence
 * view, and the part of the sequence bar it covers is marked.
 */
public class SelectionLinear extends Selection {

    private SequenceLinearRender linearRender;

    public SelectionLinear(SequenceRender seq, SequenceLinearRender linearRender) {
        super(seq);
        this.linearRender = linearRender;
    }

    /**
     * The map offers the feature under the clicked point on every paint; it is added only once.
     */
    public void addFearutreRender(FeatureRender featureRender) {
        // The check keeps the list free of repeats, so drawSelection marks each feature's stretch
        // of the bar once per paint, however often the map offers it.
        if (!getFeatureRenderList().contains(featureRender)) {
            super.addFearutreRender(featureRender);
        }
    }

    public void drawSelection(int line, Graphics2D g) {
        super.drawSelection(line, g);
        ArrayList list = getFeatureRenderList();
        for (int i = 0; i < list.size(); i++) {
            // A feature with no shape on this line gives null and marks nothing on it.
            BioRender shape = ((FeatureRender) list.get(i)).getShapebyLine(line);
            if (shape != null) {
                Rectangle r = shape.getRectangle();
                // The mark runs from the shape's left edge to its right edge: x 40 and width 25
                // mark 40 to 65.
                linearRender.drawSequenceSelection(g, r.x, r.x + r.width);
            }
        }
    }
}
