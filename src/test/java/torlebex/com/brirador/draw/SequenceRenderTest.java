package torlebex.com.brirador.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SequenceRenderTest {

	@Test
	void laysOutTheSequenceIntoLinesAndMapsACharIndexToItsLineAndBack() {
		String text = "ACGTTGCA".repeat(150); // 1200 characters, three parts of 500
		SequenceRender sr = new SequenceRender(new JPanel(), false);
		sr.setString(new StringBuilder(text));
		sr.setBounds(new Rectangle(10, 10, 300, 600));
		sr.initPart(0);
		sr.initCodeAttribute(false);
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		sr.initRender(g);

		int lines = sr.getLineCount();
		assertTrue(lines > 3);
		assertEquals(text.length(), sr.getCharCountByLine(lines));
		for (int charIndex : new int[] { 0, 37, 499, 777, 1199 }) {
			int[] lineAndIndex = sr.getCharLineAndIndex(charIndex);
			assertTrue(lineAndIndex[1] < sr.getLineCharCount(lineAndIndex[0]));
			assertEquals(charIndex, sr.getCharArea(lineAndIndex[0])[0] + lineAndIndex[1]);
		}
	}
}
