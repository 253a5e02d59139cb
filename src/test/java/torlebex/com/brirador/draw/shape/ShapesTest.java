/*
 * Draws NoArrowLine bands onto a white 60x40 image and reads single pixels to learn which edges
 * were stroked. It also checks where a RectangleText stands and which points hit its letters. Any
 * non-white pixel counts as drawn, since only the presence of an edge is tested.
 */
package torlebex.com.brirador.draw.shape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.draw.SimpleBioDraw;

class ShapesTest {

	private static final int WHITE = Color.WHITE.getRGB();

	/**
	 * Fill is turned off so a pixel turns non-white only where an outline is stroked.
	 */
	private BufferedImage draw(NoArrowLine line) {
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 40);
		line.setHasfill(false);
		line.draw(g);
		return img;
	}

	@Test
	void anOpenEndLeavesOutItsEdge() {
		// band from y 10 to 20 (height 30, no margin), x 10 to 50
		NoArrowLine closed = new NoArrowLine(new SimpleBioDraw(), new Point(10, 0), new Dimension(40, 30), 0);
		NoArrowLine open = new NoArrowLine(new SimpleBioDraw(), new Point(10, 0), new Dimension(40, 30), 0);
		// LEFTCLOSE keeps the left edge at x 10 but leaves the right edge at x 50 undrawn, as the
		// reads at y 15 show on both ends.
		open.setPathstyle(NoArrowLine.LEFTCLOSE);
		assertNotEquals(WHITE, draw(closed).getRGB(50, 15));
		assertEquals(WHITE, draw(open).getRGB(50, 15));
		assertNotEquals(WHITE, draw(open).getRGB(10, 15));
	}

	@Test
	void theComplementaryStrandLeavesOutTheMargin() {
		NoArrowLine line = new NoArrowLine(new SimpleBioDraw(), new Point(10, 0), new Dimension(40, 15), 10);
		assertNotEquals(WHITE, draw(line).getRGB(30, 15)); // top edge at 0 + 10 + 15/3
		line.setIscomplementary(true);
		// Set complementary, the same band draws its top edge at 0 + 15/3 = 5, without the 10
		// margin. The pixel at y 15 turns white and the one at y 5 is drawn.
		assertEquals(WHITE, draw(line).getRGB(30, 15));
		assertNotEquals(WHITE, draw(line).getRGB(30, 5));
	}

	@Test
	void aTextStandsOnItsLocationAndIsHitWhereItsLettersAre() {
		RectangleText text = new RectangleText(new SimpleBioDraw(), new Point(20, 50), "EcoRI");
		int h = text.getDimesion().height;
		// The rectangle's y equals the location's y, yet the hits lie above it: half a text height
		// above 50 is inside, half below is not. Longer text must also widen the rectangle.
		assertEquals(50, text.getRectangle().y);
		assertTrue(text.contains(new Point(22, 50 - h / 2)));
		assertFalse(text.contains(new Point(22, 50 + h / 2)));
		int width = text.getRectangle().width;
		text.setText("EcoRI EcoRI");
		assertTrue(text.getRectangle().width > width);
	}
}
