package torlebex.com.brirador.control;

import java.awt.Graphics2D;
import java.util.ArrayList;

import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;

/**
 * Selection of the shapes drawn on the canvas. A selected shape is marked as selected, so that it
 * is drawn with its resize handles, and it is drawn by drawSelection instead of by the canvas.
 */
public class DrawSelection extends Selection {

    public DrawSelection(SequenceRender seq) {
        super(seq);
    }

    /**
     * The canvas offers the shape under the mouse on every paint; it is added only once. Drawn
     * shapes are not features of the sequence, so no table row is selected.
     */
    public void addFearutreRender(FeatureRender featureRender) {
        ArrayList list = getFeatureRenderList();
        // contains compares with equals, so a shape already held is neither added nor marked
        // twice.
        if (!list.contains(featureRender)) {
            list.add(featureRender);
            featureRender.setSelected(true);
        }
    }

    public void init() {
        ArrayList list = getFeatureRenderList();
        // Flags are cleared while the list still holds the shapes; super.init runs only
        // afterwards.
        for (int i = 0; i < list.size(); i++) {
            ((FeatureRender) list.get(i)).setSelected(false);
        }
        super.init();
    }

    /**
     * Draws the selected shapes on this line; being selected, they show their handles.
     */
    public void drawSelection(int line, Graphics2D g) {
        ArrayList list = getFeatureRenderList();
        for (int i = 0; i < list.size(); i++) {
            FeatureRender featureRender = (FeatureRender) list.get(i);
            // Only shapes that have this line are drawn, so a shape over several lines is drawn
            // once for each line it covers.
            if (featureRender.hasLine(line)) {
                featureRender.draw(line, g);
            }
        }
    }
}
