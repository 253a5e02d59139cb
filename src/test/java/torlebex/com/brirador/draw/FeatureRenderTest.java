package torlebex.com.brirador.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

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
		join.addfeatureRender(part);
		join.addfeatureRender(part);
		assertEquals(1, join.getFeatureRenderList().size());

		JoinFeatureRender copy = (JoinFeatureRender) join.clone();
		assertSame(part, copy.getFeatureRenderList().get(0));
		copy.getFeatureRenderList().clear();
		assertEquals(1, join.getFeatureRenderList().size());
	}
}
