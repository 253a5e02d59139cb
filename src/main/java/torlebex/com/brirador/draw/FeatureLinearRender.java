/*
 * Renders a feature along a line while keeping the feature's own height fixed.
 */
package torlebex.com.brirador.draw;

import torlebex.com.brirador.project.Feature;

/**
 * <p>Title: torlebex</p>
 */
public class FeatureLinearRender
    extends FeatureRender {
  public FeatureLinearRender(BioDraw bioDraw, Feature t) {
    super(bioDraw, t);
  }

  public void setHeight(int height) {
    // Saved before and restored after super.setHeight, leaving the feature's height unchanged.
    int featureheight = getBaseObject().getHeight();
    super.setHeight(height);
    getBaseObject().setHeight(featureheight);
  }
}
