package torlebex.com.brirador.control;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SequenceMatchTest {

	@Test
	void oneMismatchIsAllowed() {
		String upper = "TTGACCTTGTCCAA";
		List hits = SequenceMatch.getMatchArrayUp(upper, "gacc", 1, false);
		// exact GACC at 2, GTCC (one mismatch) at 8
		assertEquals(2, hits.size());
		MatchResultArray exact = (MatchResultArray) hits.get(0);
		MatchResultArray near = (MatchResultArray) hits.get(1);
		assertEquals(2, exact.getUpperStart());
		assertEquals(8, near.getUpperStart());
		assertArrayEquals(new int[] {1, 0, 1, 1}, near.getMatch());
		// the dialogs count mismatches as query length minus the match sum
		assertEquals(1, 4 - SequenceMatch.arraySum(near.getMatch()));
		assertEquals(1, SequenceMatch.getMatchArrayUp(upper, "GACC", 0, false).size());
	}

	@Test
	void overhangAtTheRightEndCountsAsMismatch() {
		// the last letter of "GACCT" hangs over the right end of "TTGACC"
		List hits = SequenceMatch.getMatchArrayUp("TTGACC", "GACCT", 1, true);
		MatchResultArray hit = (MatchResultArray) hits.get(0);
		assertEquals(2, hit.getUpperStart());
		assertEquals(1, hit.getLowerStart());
		assertArrayEquals(new int[] {1, 1, 1, 1}, hit.getMatch());
		assertEquals(1, 5 - SequenceMatch.arraySum(hit.getMatch()));
		assertEquals(0, SequenceMatch.getMatchArrayUp("TTGACC", "GACCT", 1, false).size());
	}
}
