package torlebex.com.brirador.draw;

import java.awt.Graphics2D;
import java.awt.Point;

import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.project.Feature;

/**
 * Render of a translated fragment: on each line a frame (RectangleBorder) with the names of the
 * amino acids (RectangleText) in it. A selected translation is drawn with a border.
 */
public class TranslateRender extends FeatureRender {

    private boolean hasDrawBorder = false;

    public TranslateRender(BioDraw bioDraw, TranslationFragment tf) {
        super(bioDraw, tf);
        // the fragment is shown by its amino acid names, not by a name of its own
        setIsdrawname(false);
    }

    /**
     * The frame is an outline, so the names in it stay readable.
     */
    public void addBorderShape(int line, Point start, Point end, int margin, int style) {
        super.addBorderShape(line, start, end, margin, style);
        getShapebyLine(line).setHasfill(false);
    }

    public void draw(int line, Graphics2D g) {
        super.draw(line, g);
        BioRender frame = getShapebyLine(line);
        // The border is drawn over the frame from super.draw, and a line without a frame gets
        // none.
        if (hasDrawBorder && frame != null) {
            getBioDraw().drawShape(frame.getRectangle(), g);
        }
    }

    public void setHasDrawBorder(boolean hasDrawBorder) {
        this.hasDrawBorder = hasDrawBorder;
    }

    protected FeatureRender newInstance(BioDraw bioDraw, Feature feature) {
        // The feature must be a TranslationFragment, or the cast throws.
        return new TranslateRender(bioDraw, (TranslationFragment) feature);
    }

    @Override
    public Object clone() {
        TranslateRender tr = (TranslateRender) super.clone();
        // The copy keeps the border flag so a selected translation stays marked.
        tr.hasDrawBorder = hasDrawBorder;
        return tr;
    }
}
