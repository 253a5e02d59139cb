/*
 * Checks getGCcontent on inclusive 1-based ranges in either order: bases 3..6 "GCgc" give 100,
 * bases 1..4 "aaGC" give 50.
 */
package torlebex.com.brirador.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SequenceTest {

	@Test
	void contentIsPercentOfTheInclusiveRange() {
		Sequence s = new Sequence();
		s.setSequence("aaGCgcTT");
		assertEquals(100f, s.getGCcontent(3, 6));
		assertEquals(50f, s.getGCcontent(4, 1));
	}
}
