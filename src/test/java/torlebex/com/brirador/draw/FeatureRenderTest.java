package torlebex.com.brirador.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.project.Feature;

class FeatureRenderTest {

	private FeatureRender lineFeature(FeatureRender fr) {
		fr.setStartline(2);
		fr.setEndline(2);
		fr.addShape(2, new Point(10, 100), new Point(110, 100));
		return fr;
	}

	@Test
	void reportsAHitInsideItsShapeAndNoneOutside() {
		FeatureRender fr = lineFeature(new FeatureRender(new SimpleBioDraw(), new Feature()));
		Rectangle r = fr.getShapebyLine(2).getRectangle();
		assertTrue(fr.contains(2, new Point(60, r.y + r.height - 2)));
		assertFalse(fr.contains(2, new Point(120, r.y + 2)));
		assertFalse(fr.contains(2, new Point(60, r.y + r.height + 1)));
		assertFalse(fr.contains(1, new Point(60, r.y + 2)));
	}

	@Test
	void aShapeMovedDownTakesItsHitAreaAlong() {
		FeatureRender fr = lineFeature(new FeatureRender(new SimpleBioDraw(), new Feature()));
		// The old point is saved before setShapeOffset runs. After an offset of 50, the previously
		// inside point misses and the same point 50 pixels lower hits.
		fr.saveTheOldPoint();
		Point inside = new Point(60, fr.getShapebyLine(2).getRectangle().y + 2);
		fr.setShapeOffset(2, 50);
		assertFalse(fr.contains(2, inside));
		assertTrue(fr.contains(2, new Point(inside.x, inside.y + 50)));
	}

	@Test
	void aJoinRenderClonesAsItselfWithItsParts() {
		Feature feature = new Feature();
		JoinFeatureRender join = new JoinFeatureRender(new SimpleBioDraw(), feature);
		FeatureRender part = lineFeature(new FeatureRender(new SimpleBioDraw(), feature));
		// The same part is added twice, but the list keeps it once.
		join.addfeatureRender(part);
		join.addfeatureRender(part);
		assertEquals(1, join.getFeatureRenderList().size());

		// The clone holds the very same part object but its own list: clearing the copy's list
		// leaves the original's single entry in place.
		JoinFeatureRender copy = (JoinFeatureRender) join.clone();
		assertSame(part, copy.getFeatureRenderList().get(0));
		copy.getFeatureRenderList().clear();
		assertEquals(1, join.getFeatureRenderList().size());
	}

	@Test
	void aTranslationLabelStandsInTheShapeBelowTheName() {
		FeatureRender fr = lineFeature(new FeatureRender(new SimpleBioDraw(), new Feature()));
		// The label starts at y 0, far above the shape at y 100, so the checks below pass only if
		// copythelocation(2) moves it into the shape.
		RectangleText label = new RectangleText(new SimpleBioDraw(), new Point(20, 0), "M");
		ArrayList labels = new ArrayList();
		labels.add(label);
		fr.getLineandshapeList().put(2, labels);
		fr.copythelocation(2);
		BioRender shape = fr.getShapebyLine(2);
		// the forward name stands on the shape's top plus its margin; the letters cover the label's
		// height above its location
		int letterTop = label.getLocation().y - label.getDimesion().height;
		// The letters' top must not rise above the forward name's position and must start above
		// the shape's bottom edge.
		assertTrue(letterTop >= shape.getRectangle().y + shape.getMargin(), "letters at " + letterTop);
		assertTrue(letterTop < shape.getRectangle().y + shape.getRectangle().height);
	}
}
