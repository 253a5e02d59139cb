package torlebex.com.brirador.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SequenceMatchTest {

	/**
	 * With the last argument false, a query that would run past the end is not counted, even where
	 * its letters inside match.
	 */
	@Test
	void withoutOverhangTheQueryMayNotHangOverTheRightEnd() {
		// as Find asks: the last letter of "GACCT" would hang over the right end of "TTGACC"
		assertEquals(0, SequenceMatch.getMatchArrayUp("TTGACC", "GACCT", 1, false).size());
	}
}
