/*
 * Checks the sequence render without a window. It lays a 1200-character string out in lines and
 * maps any character index to its line and back. It also keeps restriction-enzyme sites in step
 * when bases are deleted or typed in.
 */
package torlebex.com.brirador.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;

class SequenceRenderTest {

	@Test
	void laysOutTheSequenceIntoLinesAndMapsACharIndexToItsLineAndBack() {
		String text = "ACGTTGCA".repeat(150); // 1200 characters, three parts of 500
		SequenceRender sr = new SequenceRender(new JPanel(), false);
		sr.setString(new StringBuilder(text));
		sr.setBounds(new Rectangle(10, 10, 300, 600));
		// Text, bounds, first part and code attributes are set before initRender. A 1x1 image
		// supplies the Graphics2D, so text can be measured off screen.
		sr.initPart(0);
		sr.initCodeAttribute(false);
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		sr.initRender(g);

		int lines = sr.getLineCount();
		assertTrue(lines > 3);
		// The character count through the last line must equal all 1200 characters.
		assertEquals(text.length(), sr.getCharCountByLine(lines));
		// Indexes chosen: the first, one inside the first part, the last of that 500-character
		// part, one in the second part, and the very last. Each must land inside its line, and
		// that line's area start plus the offset must give the index back.
		for (int charIndex : new int[] { 0, 37, 499, 777, 1199 }) {
			int[] lineAndIndex = sr.getCharLineAndIndex(charIndex);
			assertTrue(lineAndIndex[1] < sr.getLineCharCount(lineAndIndex[0]));
			assertEquals(charIndex, sr.getCharArea(lineAndIndex[0])[0] + lineAndIndex[1]);
		}
	}

	@Test
	void anEditOverAnEnzymeSiteDropsItAndMovesEveryLaterSite() {
		// EcoRI sites at code indexes 0, 8 and 16.
		String codes = "GAATTCAAGAATTCAAGAATTC";
		Sequence sequence = new Sequence();
		sequence.setSequence(codes);
		RestrictionEnzyme ecoRI = new RestrictionEnzyme();
		ecoRI.setCutsite5("G^AATTC");
		ecoRI.setStart(new ArrayList<Integer>(List.of(0, 8, 16)));
		sequence.addRestrictionEnzyme(ecoRI);
		SequenceRender sr = new SequenceRender(new JPanel(), false);
		sr.setSequence(sequence);
		sr.setString(new StringBuilder(codes));

		// Deleting bases 2..3 drops the first site; both others move two bases left.
		sr.setIsSelecting(true);
		// The site at 0 overlaps the deleted bases and goes. The site at 8 becomes 6 and the one
		// at 16 becomes 14. Each printed end lies 6 past its start, giving 6..12 and 14..20.
		sr.DeleteSequence(1, 3);
		assertEquals("[6..12, 14..20]", sites(ecoRI));

		// Two bases typed inside the (new) first site drop it; the last one moves two bases right.
		sr.setEndCharIndex(8);
		// With the end index at 8, the two bases fall inside the site at 6..12, which is dropped.
		// The site at 14 moves to 16, printed as 16..22.
		sr.InsertSequence("CC");
		assertEquals("[16..22]", sites(ecoRI));
	}

	/**
	 * Formats every site as start..end in list order, so a whole set of sites can be compared as
	 * one string.
	 */
	private static String sites(RestrictionEnzyme enzyme) {
		List<String> sites = new ArrayList<String>();
		for (int i = 0; i < enzyme.getSiteCount(); i++) {
			sites.add(enzyme.getStart(i) + ".." + enzyme.getEnd(i));
		}
		return sites.toString();
	}
}
