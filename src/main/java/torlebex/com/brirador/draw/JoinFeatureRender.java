package torlebex.com.brirador.draw;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

import torlebex.com.brirador.project.Feature;

/**
 * Render of a feature with several sites ("join"). It spans the whole join range, drawn as the
 * thin line that connects the sites, and keeps the renders of the sites themselves so that a
 * selection or decoration of the join reaches every part.
 */
public class JoinFeatureRender extends FeatureRender {

    private ArrayList featureRenderList = new ArrayList();

    public JoinFeatureRender(BioDraw bioDraw, Feature t) {
        super(bioDraw, t);
    }

    /**
     * A part already in the list is not added again.
     */
    public void addfeatureRender(FeatureRender featureRender) {
        if (!featureRenderList.contains(featureRender)) {
            featureRenderList.add(featureRender);
        }
    }

    /**
     * The list itself, not a copy.
     */
    public ArrayList getFeatureRenderList() {
        return featureRenderList;
    }

    /**
     * Points this render at another feature, e.g. the one clone shared by all joins of a feature.
     */
    public void setFeature(Feature feature) {
        setBaseObject(feature);
    }

    /**
     * The connecting line and name, then the shape of each site on this line, set level with the
     * line (the sites are not in the line lists, so they are not moved with them).
     */
    @Override
    public void draw(int line, Graphics2D g) {
        super.draw(line, g);
        BioRender joinShape = getShapebyLine(line);
        // Site shapes take their Y from the join shape, so on a line without a join shape none of
        // the sites are drawn, even those that have a shape there.
        if (joinShape == null) {
            return;
        }
        for (int i = 0; i < featureRenderList.size(); i++) {
            BioRender siteShape = ((FeatureRender) featureRenderList.get(i)).getShapebyLine(line);
            if (siteShape != null) {
                // This moves the site shape itself, so its stored location keeps the join's Y
                // after drawing.
                siteShape.setLocation(new Point(siteShape.getLocation().x, joinShape.getLocation().y));
                siteShape.draw(g);
            }
        }
    }

    /**
     * An instance made here is again a join, with an empty part list.
     */
    protected FeatureRender newInstance(BioDraw bioDraw, Feature feature) {
        return new JoinFeatureRender(bioDraw, feature);
    }

    /**
     * The part list is copied shallowly, like the shape maps in FeatureRender.clone.
     */
    @Override
    public Object clone() {
        JoinFeatureRender jfr = (JoinFeatureRender) super.clone();
        // The copy gets its own list, but both lists hold the same site renders.
        jfr.featureRenderList = (ArrayList) featureRenderList.clone();
        return jfr;
    }
}
